/*
 * Shows a help screen with seven framed buttons: six open web pages in the browser, and one sends
 * the error log. myInit creates the buttons with localized labels and gives them a common width.
 * updateButtonPositions places them in two columns around the screen centre. setActive shows or
 * hides the buttons, depending on the language and the translation flag. mousePressed runs the
 * matching action through manager.doIfConnected. myRun and setActive keep the error-report button
 * enabled only while a log file exists, and myPaint draws the title, the version and the
 * error-report explanation around the buttons.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.ReceiveCallback;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;

public class LinkPage extends EventBase {

    private MyFrameButton mGameLinkButton;
    private MyFrameButton mMaterialListLinkButton;
    private MyFrameButton mTranslationLinkButton;
    private MyFrameButton mSupportMeButton;
    private MyFrameButton mErrorReportButton;
    private MyFrameButton mFaqButton;
    private MyFrameButton mPrivacyPolicyButton;
    /**
     * The app id, with "_" and the series number appended when the series is not 1 (for example
     * series 2 gives id "_2" appended), passed to getTranslationUrl.
     */
    private String mAppId;
    private final SKMColor mTitleColor;
    /**
     * Reset to true by myInit; a change made through setShowTranslationLink only takes visible
     * effect on the next setActive call.
     */
    private boolean mIsShowTranslationLink;

    public LinkPage() {
        mTitleColor = new SKMColor(230, 230, 230);
        init();
    }

    protected void myInit() {
        mIsShowTranslationLink = true;
        GameView manager = SKM.getManager();
        SKMI18N resource = SKM.getI18NCommon();
        final SKMFont lFont = new SKMFont(14);
        
        mAppId = manager.getAppId();
        int series = manager.getSeries();
        if( series != 1 ){
            mAppId += "_"+series;
        }
        mMaterialListLinkButton = new MyFrameButton(resource.getString("material_list"),lFont);
        mTranslationLinkButton = new MyFrameButton(resource.getString("translation_link_button"),lFont);
        mGameLinkButton = new MyFrameButton(resource.getString("other_games"),lFont);
        mFaqButton = new MyFrameButton(resource.getString("faq"),lFont);
        mPrivacyPolicyButton = new MyFrameButton(resource.getString("privacy_policy"),lFont);
        mSupportMeButton = new MyFrameButton(resource.getString("support_me"),lFont);
        mErrorReportButton = new MyFrameButton(resource.getString("error_report"),lFont);

        // All buttons get one shared width, which updateButtonPositions relies on when it uses the
        // material-list button's width for both columns.
        SKMButton.setSameWidth(0, mMaterialListLinkButton, mTranslationLinkButton
                , mGameLinkButton, mFaqButton, mPrivacyPolicyButton, mSupportMeButton, mErrorReportButton);

        addUi(mMaterialListLinkButton);
        addUi(mTranslationLinkButton);
        addUi(mGameLinkButton);
        addUi(mFaqButton);
        addUi(mPrivacyPolicyButton);
        addUi(mSupportMeButton);
        addUi(mErrorReportButton);
    }

    @Override
    public void updateButtonPositions() {
        GameView manager = SKM.getManager();
        int dw = manager.getDrawWidth();
        int buttonWidth = mMaterialListLinkButton.getWidth();
        // The left column ends 10 px left of centre and the right column starts 10 px right of it:
        // with dw 480 and width 200, x1p is 30 and x1 is 250.
        final int x1p = dw/2-buttonWidth-10;
        final int x1 = x1p+buttonWidth+20;
        mMaterialListLinkButton.setXY(x1p, 110);
        mFaqButton.setXY(x1,110);
        mGameLinkButton.setXY(x1p,170);
        mTranslationLinkButton.setXY(x1,170);
        mPrivacyPolicyButton.setXY(x1p,230);
        mSupportMeButton.setXY(x1,230);
        // The error-report button sits alone at y 370, so myPaint can stack its explanation text
        // just above it.
        mErrorReportButton.setXY(x1p,370);
    }
    public void setActive(boolean b) {
        SKMI18N resource = SKM.getI18NCommon();
        // The translation and support buttons are hidden when the common resource's "lang" string
        // is "ja".
        boolean isJP = resource.getString("lang").equals("ja");
        mMaterialListLinkButton.setVisible(b);
        mTranslationLinkButton.setVisible(b&&mIsShowTranslationLink&&!isJP);
        mGameLinkButton.setVisible(b);
        mFaqButton.setVisible(b);
        mPrivacyPolicyButton.setVisible(b);
        mSupportMeButton.setVisible(b&&!isJP);
        mErrorReportButton.setVisible(b);
        if( b ){
            GameView manager = SKM.getManager();
            // The enabled state is refreshed only on activation; while the page stays active,
            // myRun keeps it current.
            mErrorReportButton.setEnabled( manager.isLogFileExists());
        }
        mIsActive = b;
    }

    public void setShowTranslationLink( boolean b ){
        mIsShowTranslationLink = b;
    }


    /**
     * Buttons are tested in a fixed order and the first hit wins; the result is false only when no
     * button was hit. Each action runs inside a doIfConnected callback whose string argument is
     * ignored.
     */
    public boolean mousePressed(double x, double y, int button) {
        final GameView manager = SKM.getManager();
        if( mMaterialListLinkButton.isHit(x,y)) {
            manager.doIfConnected(new ReceiveCallback(){
                public void receive(String str) {
                    SKMRuntimeFuncs.openBrowser(manager.getMaterialListUrl());
                }
            });
        }else if( mTranslationLinkButton.isHit(x,y)) {
            manager.doIfConnected(new ReceiveCallback(){
                public void receive(String str) {
                    SKMRuntimeFuncs.openBrowser(manager.getTranslationUrl(mAppId));
                }
            });
        }else if( mGameLinkButton.isHit(x,y)) {
            manager.doIfConnected(new ReceiveCallback(){
                public void receive(String str) {
                    SKMRuntimeFuncs.openBrowser(manager.getGameListUrl());
                }
            });
        }else if( mFaqButton.isHit(x,y)) {
            manager.doIfConnected(new ReceiveCallback(){
                public void receive(String str) {
                    SKMRuntimeFuncs.openBrowser(manager.getFaqUrl());
                }
            });
        }else if( mPrivacyPolicyButton.isHit(x,y)) {
            manager.doIfConnected(new ReceiveCallback(){
                public void receive(String str) {
                    SKMRuntimeFuncs.openBrowser(manager.getPrivacyPolicyUrl());
                }
            });
        }else if( mSupportMeButton.isHit(x,y)) {
            manager.doIfConnected(new ReceiveCallback(){
                public void receive(String str) {
                    SKMRuntimeFuncs.openBrowser(manager.getSupportMeUrl());
                }
            });
        }else if( mErrorReportButton.isHit(x,y)){
            manager.doIfConnected(new ReceiveCallback(){
                public void receive(String str) {
                    manager.sendLog();
                }
            });
        } else {
            return false;
        }
        return true;
    }
    protected void myRun(){
        // The log check runs only while the button is enabled and mCount is a multiple of 100.
        // Once the button is disabled, it stays so until setActive(true) checks again.
        if( mErrorReportButton.isEnabled() ){
            if( mCount%100==0 ){
                GameView manager = SKM.getManager();
                mErrorReportButton.setEnabled( manager.isLogFileExists());
            }
        }
    }
    protected void myPaint(SKMGraphics g) {
        GameView manager = SKM.getManager();
        int dw = manager.getDrawWidth();
        int dh = manager.getDrawHeight();
        SKMI18N resource = SKM.getI18NCommon();
        g.setColor(SKMColor.BLACK);
        // Clears one pixel past the drawing size on each axis.
        g.fillRect(0, 0, dw+1, dh+1);
        g.setFont(new SKMFont(SKMFont.BOLD,28));
        g.setColor( mTitleColor );
        g.drawCenteringString(resource.getString("help"),dw/2,40);

        g.setFont(new SKMFont(14));
        // The version line is aligned with the left button column, just above the first row.
        g.drawString(resource.getString("version")+" "+manager.getVersionName(),
                mMaterialListLinkButton.getX(),90);

        // Lines are stacked 18 px apart so that the last one ends 18 px above y 370. For example,
        // 3 lines are drawn at y 316, 334 and 352.
        String[] expErrorReports = resource.getString("error_report_exp").split("\n");
        for( int i=0;i<expErrorReports.length;i++){
            g.drawString(expErrorReports[i],mErrorReportButton.getX(),370-expErrorReports.length*18+i*18);
        }
    }

}
