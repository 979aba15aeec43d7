/*
 * Builds and prints a plain-text report about the library: its product constants, then every
 * authentication method, server type and object class that the enums and classes report as
 * supported. check() assembles the whole report in one buffer, with each section opened by a "#"
 * header and closed by a blank line. Object classes are expanded one level further into their
 * defined object classes, mandatory attributes and supported attributes. main only prints what
 * check() returns.
 */
package jp.belritec.util.account;

import jp.belritec.util.account.connection.Authentication;
import jp.belritec.util.account.context.Server;
import jp.belritec.util.account.entry.Attribute;
import jp.belritec.util.account.entry.DefinedObjectClass;
import jp.belritec.util.account.entry.ObjectClass;

/**
 * 情報クラスです。
 * 
 * 
 */
public final class Info {
	
//info begin
	/**
	 * プログラム名の文字列表現です。
	 */
	public final static transient String NAME = "BelriTec Connector Library";
	
	/**
	 * バージョンの文字列表現です。
	 */
	public final static transient String VERSION = "1.0.3";
	
	/**
	 * リリース年月日の文字列表現です。
	 */
	public final static transient String DATE = "2007/07/02";
	
	/**
	 * コピーライトの文字列表現である文字列です。
	 */
	public final static transient String COPYRIGHT = "Copyright (C) 2007 Example Vendor Inc. All Rights Reserved.";
//info end
	
	private Info(){}
	
	public static String check() {
		
		// The initial capacity is only a starting size; the buffer grows as the report is
		// appended.
		StringBuffer buffer = new StringBuffer(51);

		buffer.append("# Product Name: ").append(NAME).append("\n");
		buffer.append("# Version: ").append(VERSION).append("\n");
		buffer.append("# Release: ").append(DATE).append("\n");
		buffer.append("# Copyrithg: ").append(COPYRIGHT).append("\n");
		buffer.append('\n');
		
		// Each entry is written through its toString(), so the text shown depends on how these
		// types render themselves.
		Authentication[] authentications = Authentication.getSupportedAuthentication();
		buffer.append("# Supported Authentication\n");
		for (Authentication authentication : authentications) {
			buffer.append("#\t<").append(authentication).append(">\n");
		}
		buffer.append('\n');
		
		Server[] servers = Server.getSupportedServers();
		buffer.append("# Supported Server\n");
		for (Server server : servers) {
			buffer.append("#\t<").append(server).append(">\n");
		}
		buffer.append('\n');
		
		// Each object class produces three nested sublists, indented one tab deeper than the
		// object class line itself.
		ObjectClass[] objectClasses = ObjectClass.getSupportedObjectClasses();
		buffer.append("# Supported ObjectClass\n");
		for (ObjectClass objectClass : objectClasses) {
			buffer.append("#\t<").append(objectClass).append(">\n");
			
			DefinedObjectClass[] definedObjectClasses = objectClass.getObjectClasses();
			buffer.append("#\t- ObjectClasses\n");
			for (DefinedObjectClass definedObjectClass : definedObjectClasses) {
				buffer.append("#\t\t").append(definedObjectClass).append("\n");
			}
			
			Attribute[] mandatoryAttributes = objectClass.getMandatoryAttributes();
			buffer.append("#\t- Mandatory Attributes\n");
			for (Attribute attribute : mandatoryAttributes) {
				buffer.append("#\t\t").append(attribute).append("\n");
			}

			Attribute[] supportedAttributes = objectClass.getSupportedAttributes();
			buffer.append("#\t- Supported Attributes\n");
			for (Attribute attribute : supportedAttributes) {
				buffer.append("#\t\t").append(attribute).append("\n");
			}
		}
		// This blank line follows the last object class and mirrors the separators after the
		// earlier sections.
		buffer.append('\n');
		
		return buffer.toString();
	}

    public static void main(String[] args) {
        
        System.out.println(check());
    }
}
