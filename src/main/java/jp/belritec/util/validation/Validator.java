/*
 * Checks one string: set the value, then call check and getMessage.
 */
package jp.belritec.util.validation;

/**
 * バリデータ・インタフェース．
 * 
 *
 */
public interface Validator {

	public abstract boolean check();

    public abstract void set(String value);

    public abstract String getMessage();
}
