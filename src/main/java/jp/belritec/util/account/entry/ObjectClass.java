/*
 * Maps each entry class to its chain of directory object classes and to two attribute lists:
 * mandatory (MUST) and supported (MAY). EntryImpl looks up its constant with getObjectClass(Class)
 * and validates each put with isSupportedAttribute, which accepts an attribute found in either
 * list. The constructor copies each array, and every getter returns another copy, so callers
 * cannot change a constant's lists.
 */
package jp.belritec.util.account.entry;

import jp.belritec.util.account.entry.impl.Computer;
import jp.belritec.util.account.entry.impl.Group;
import jp.belritec.util.account.entry.impl.InetOrgPerson;
import jp.belritec.util.account.entry.impl.Null;
import jp.belritec.util.account.entry.impl.User;
import jp.belritec.util.collection.ArrayUtil;

/**
 * <p>オブジェクトクラス</p>
 */
public enum ObjectClass {
    
    /**
     * All three lists are empty, so isSupportedAttribute is false for every attribute and every
     * put on a Null entry throws; isMandatoryAttribute is true for any non-null array, because
     * there is nothing to check.
     */
    NULL(Null.class,
            new DefinedObjectClass[] {},
            new Attribute[] {},
            new Attribute[] {}),

    /**
     * Only distinguishedName is mandatory here; naming and mail attributes such as cn, sn, uid and
     * mail are accepted but not required.
     */
    inetOrgPerson(
        InetOrgPerson.class,
        new DefinedObjectClass[] {
            DefinedObjectClass.top,
            DefinedObjectClass.person,
            DefinedObjectClass.organizationalPerson,
            DefinedObjectClass.inetOrgPerson,
        },
        new Attribute[] {
            Attribute.distinguishedName,
        },
        new Attribute[] {
            Attribute.cn,
            Attribute.sn,
            Attribute.givenName,
            Attribute.displayName,
            Attribute.uid,
            Attribute.userPassword,
            Attribute.mail,
            Attribute.employeeType,
        }),
        
    /**
     * Seven attributes are mandatory, from distinguishedName to userPrincipalName; everything in
     * the long second list may be stored but is not required.
     */
    User(
            User.class,
            new DefinedObjectClass[] {
                DefinedObjectClass.top,
                DefinedObjectClass.person,
                DefinedObjectClass.organizationalPerson,
                DefinedObjectClass.user,
            },
            new Attribute[] {
                Attribute.distinguishedName,
                Attribute.cn,
                Attribute.sn,
                Attribute.givenName,
                Attribute.displayName,
                Attribute.sAMAccountName,
                Attribute.userPrincipalName,
            },
            new Attribute[] {
                Attribute.mail,
                Attribute.unicodePwd,
                Attribute.userAccountControl,
                Attribute.description,
                Attribute.info,
                Attribute.physicalDeliveryOfficeName,
                Attribute.wWWHomePage,
                Attribute.telephoneNumber,
                Attribute.accountExpires,
                Attribute.userWorkStations,
                Attribute.ipPhone,
                Attribute.homePhone,
                Attribute.facsimileTelephoneNumber,
                Attribute.pager,
                Attribute.mobile,
                Attribute.c,
                Attribute.postalCode,
                Attribute.postOfficeBox,
                Attribute.st,
                Attribute.l,
                Attribute.streetAddress,
                Attribute.company,
                Attribute.department,
                Attribute.title,
                Attribute.manager,
                Attribute.scriptPath,
                Attribute.profilePath,
                Attribute.homeDirectory,
                Attribute.pwdLastSet,
                Attribute.url
                
            }),

    /**
     * groupType is mandatory, while member is only in the supported list, so a group can be
     * checked as complete without any members.
     */
    Group(
        Group.class,
        new DefinedObjectClass[] {
            DefinedObjectClass.top,
            DefinedObjectClass.group,
        },
        new Attribute[] {
            Attribute.distinguishedName,
            Attribute.cn,
            Attribute.sAMAccountName,
            Attribute.groupType,
        },
        new Attribute[] {
            Attribute.mail,
            Attribute.info,
            Attribute.description,
            Attribute.member,
        }),

    /**
     * The object class chain is the User chain with computer appended, but only three attributes
     * are mandatory, and only userAccountControl is additionally supported.
     */
    Computer(
            Computer.class,
            new DefinedObjectClass[] {
                DefinedObjectClass.top,
                DefinedObjectClass.person,
                DefinedObjectClass.organizationalPerson,
                DefinedObjectClass.user,
                DefinedObjectClass.computer,
            },
            new Attribute[] {
                Attribute.distinguishedName,
                Attribute.cn,
                Attribute.sAMAccountName,
            },
            new Attribute[] {
                Attribute.userAccountControl,
            });

    /**
     * getObjectClass compares this by identity, and each constant names a different class, so at
     * most one constant matches a given class.
     */
    private Class entryClass;
    
    private DefinedObjectClass[] objectClasses;

    private Attribute[] mandatoryAttributes;

    private Attribute[] supportedAttributes;

    /**
     * 属性 entryClass のゲッター
     * @return entryClass
     */
    public Class getEntryClass() {
        return entryClass;
    }

    /**
     * 属性 objectClasses のゲッター
     * @return objectClasses
     */
    public DefinedObjectClass[] getObjectClasses() {
        // The copy is shallow: the elements are enum constants shared with this one.
        return objectClasses.clone();
    }

    /**
     * 属性 mandatoryAttributes のゲッター
     * @return mandatoryAttributes のコピー
     */
    public Attribute[] getMandatoryAttributes() {
        return mandatoryAttributes.clone();
    }
    
    /**
     * 属性 supportedAttributes のゲッター
     * @return supportedAttributes のコピー
     */
    public Attribute[] getSupportedAttributes() {
        return supportedAttributes.clone();
    }


    /**
     * <p>コンストラクタ</p>
     * @param entryClass
     * @param objectClasses
     * @param mandatoryAttributes
     * @param supportedAttributes
     */
    private ObjectClass(final Class entryClass, final DefinedObjectClass[] objectClasses, final Attribute[] mandatoryAttributes, final Attribute[] supportedAttributes) {
        this.entryClass = entryClass;
        this.objectClasses = objectClasses.clone();
        this.mandatoryAttributes = mandatoryAttributes.clone();
        this.supportedAttributes = supportedAttributes.clone();
    }
    
    /**
     * <p>属性に mandatory が含まれるかチェック</p>
     * @param attributes
     * @return
     */
    public boolean isMandatoryAttribute(final Attribute[] attributes) {
        // A null argument gives false. Otherwise each mandatory attribute must appear in the
        // argument. For User, an array holding all but sAMAccountName stops at that element with
        // false.
        boolean check = true;
        if (attributes == null) {
            check = false;
        } else {
            for (final Attribute attribute : mandatoryAttributes) {
                if (!ArrayUtil.include(attributes, attribute)) {
                    check = false;
                    break;
                }
            }
        }
        return check;
    }

    /**
     * <p>Entry クラスに対応するオブジェクトクラスを返します</p>
     * @param entryClass
     * @return
     */
    public static ObjectClass getObjectClass(final Class entryClass) {
        ObjectClass result = null;
        // Scans every constant without stopping early; result stays null when no constant's entry
        // class is the given class.
        for (final ObjectClass type : ObjectClass.values()) {
            if (type.getEntryClass() == entryClass) {
                result = type;
            }
        }
        return result;
    }

    /**
     * <p>オブジェクトクラスがアトリビュートをサポートするか否か(MUST/MAYのいずれかに含まれれば)trueを返します</p>
     * @param objectClass
     * @param attribute
     * @return
     */
    public static boolean isSupportedAttribute(final ObjectClass objectClass, final Attribute attribute) {
        boolean result = false;
        // Checks the supported list first, then the mandatory one, cloning both on each call. For
        // User, mail passes on the first list, distinguishedName passes on the second, and
        // objectGUID fails both.
        if (ArrayUtil.include(objectClass.getSupportedAttributes(), attribute) || ArrayUtil.include(objectClass.getMandatoryAttributes(), attribute)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    
    /**
     * Returns every constant, NULL included, in declaration order; index always equals i, so the
     * array holds no trailing nulls and has the same length as values().
     */
    public static ObjectClass[] getSupportedObjectClasses() {
        final ObjectClass[] definedObjectClass = ObjectClass.values();
        final ObjectClass[] supportedObjectClass = new ObjectClass[definedObjectClass.length];
        int index = 0;
        for (int i = 0; i < definedObjectClass.length; ++i) {
            final ObjectClass objectClass = definedObjectClass[i];
            supportedObjectClass[index++] = objectClass;
        }
        return supportedObjectClass;
    }
}
