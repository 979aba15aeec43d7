/*
 * Builds a Validator from a class by reflection and loads it with the value to test, reporting
 * every failure as ValidatorException.
 */
package jp.belritec.util.validation;

import jp.belritec.util.reflect.ReflectUtil;

/**
 * バリデータ・ファクトリ・クラス．
 * 
 */
public class ValidatorFactory {

    private ValidatorFactory() {
        super();
    }

    public static Validator getValidator(Class clazz, String value)
            throws ValidatorException {
        Validator validator = null;
        if (clazz != null) {
            Object object;
            try {
                object = ReflectUtil.make(clazz);
            } catch (IllegalArgumentException exception) {
                // The reflection error is wrapped again, so callers handle a single checked
                // exception type.
                throw new ValidatorException(
                        "バリデータの生成に失敗しました: " + clazz.getName(), exception);
            }
            // This type test happens after construction, so a class that is not a Validator has
            // already had its constructor run.
            if (object instanceof Validator) {
                validator = (Validator) object;
                if (value != null) {
                    validator.set(value);
                } else {
                    // A null value is refused here rather than passed on to set.
                    throw new ValidatorException("評価文字列が null 値です");
                }
            } else {
                throw new ValidatorException("[" + object.getClass().getName()
                        + "]はValidator クラスではありません");
            }
        } else {
            throw new ValidatorException("バリデータ・クラスが null 値です");
        }
        return validator;
    }
}
