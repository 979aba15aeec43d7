/*
 * Creates objects through their no-argument constructor and turns the reflection failures into
 * IllegalArgumentException.
 */
package jp.belritec.util.reflect;

/**
 * リフレクション・ライブラリ．
 * 
 */
public final class ReflectUtil {

    /**
     * デフォルト・コンストラクタ．
     * 
     */
    private ReflectUtil() {
        super();
    }

    public static Object make(Class clazz) {
        try {
            return clazz.newInstance();
        } catch (IllegalAccessException exception) {
            // Thrown when the constructor cannot be accessed, such as a private one.
            throw new IllegalArgumentException(
                    "クラスのデフォルト・コンストラクタにアクセスできません: "
                            + clazz.getName(), exception);
        } catch (InstantiationException exception) {
            // Also covers classes without a no-argument constructor.
            throw new IllegalArgumentException("クラスが抽象クラスまたはインタフェースです: "
                    + clazz.getName(), exception);
        }
    }
}
