/*
 * Defines a text field subclass whose constructor passes true to the parent's initImpl setup.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * パスワード
 * この設定は、パスワード入力用にテキスト項目を設定します。
 * このクラスにより、コンポーネントが表示されたときに入力された文字が
 * エコーされないようにします。 
 *
 */
public class SKMPasswordField extends SKMTextField {
    
    /**
     * コンストラクタ
     *
     */
    public SKMPasswordField() {
        initImpl(true);
    }
    
}
