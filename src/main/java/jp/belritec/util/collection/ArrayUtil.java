package jp.belritec.util.collection;

/**
 * 配列ユーティリティ．
 * 
 */
public class ArrayUtil {

    /**
     * プライベートなデフォルト・コンストラクタ．
     * 
     */
    private ArrayUtil() {
        super();
    }

    /**
     * 配列に要素が含まれるチェック．
     * 
     * @param array   配列
     * @param object  要素
     * @return true = 含まれる
     */
    public static boolean include(Object[] array, Object object) {
        boolean checker = false;
        for (Object element : array) {
            // Matches by identity (==), not equals(), so an equal but distinct object is not
            // found.
            if (element == object) {
                checker = true;
                break;
            }
        }
        return checker;
    }
}
