/*
 * Holds shared objects in static fields so any code can reach the game view, sound and BGM
 * players, the two random tools, the I18N tables, settings, event manager, graphics and shop
 * helper without passing them around. Each setter replaces the stored reference and each getter
 * returns the last one stored, or null if that setter has not run yet. Startup code must therefore
 * call the setters before anything reads them. A static string map lets one component leave data
 * for another by key.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.event.EventManager;
import jp.ne.valrevex.util.sound.BgmPlayer;
import jp.ne.valrevex.util.sound.SoundPlayer;

public class SKM {
  private static GameView sManager;
  private static SoundPlayer sSoundPlayer;
  private static BgmPlayer sBgmPlayer;
  private static SKMRandomTool sRandom;
  /**
   * Held apart from sRandom, so the two tools are set and read independently of each other.
   */
  private static SKMRandomTool sRandomForRepro;
  private static SKMI18N sI18N;
  /**
   * SKMAlertDialog reads its "ok" button label from this table.
   */
  private static SKMI18N sI18NCommon;//共通のI18N
  private static SKMSettings sSettings;
  private static EventManager sEventManager;
  private static SKMGraphics sGraphics;
  private static SKMShopHelper sShopHelper;

  /**
   * SKMAlertDialog uses this view's activity to post work to the UI thread, so this must be set
   * before any dialog is shown or hidden.
   */
  public static void setManager(GameView aManager) {
    sManager = aManager;
  }

  public static GameView getManager() {
    return sManager;
  }

  public static void setSoundPlayer(SoundPlayer soundPlayer) {
    sSoundPlayer = soundPlayer;
  }

  public static SoundPlayer getSoundPlayer() {
    return sSoundPlayer;
  }

  public static void setBgmPlayer(BgmPlayer bgmPlayer) {
    sBgmPlayer = bgmPlayer;
  }

  public static BgmPlayer getBgmPlayer() {
    return sBgmPlayer;
  }

  public static void setRandom(SKMRandomTool random) {
    sRandom = random;
  }

  public static SKMRandomTool getRandom() {
    return sRandom;
  }

  public static void setRandomForRepro(SKMRandomTool randomForRepro) {
    sRandomForRepro = randomForRepro;
  }

  public static SKMRandomTool getRandomForRepro() {
    return sRandomForRepro;
  }

  public static void setI18N(SKMI18N i18n) {
    sI18N = i18n;
  }

  public static SKMI18N getI18N() {
    return sI18N;
  }

  public static void setI18NCommon(SKMI18N i18N) {
    sI18NCommon = i18N;
  }

  public static SKMI18N getI18NCommon() {
    return sI18NCommon;
  }

  public static void setSettings(SKMSettings settings) {
    sSettings = settings;
  }

  public static SKMSettings getSettings() {
    return sSettings;
  }

  public static void setEventManager(EventManager eventManager) {
    sEventManager = eventManager;
  }

  public static EventManager getEventManager() {
    return  sEventManager;
  }

  public static void setGraphics(SKMGraphics graphics) {
    sGraphics = graphics;
  }
  public static SKMGraphics getGraphics() {
    return sGraphics;
  }

  //データの受け渡しが必要な時の一時変数
  private static SKMMap<String, String> sDataMap = new SKMMap<>();
  /**
   * The map is static and shared by every caller, and nothing here clears it. An entry stays until
   * removeData is called, so keys must not clash between components.
   */
  public static void  putData(String         key, String value) {
    sDataMap.put(key, value);
  }
  public static String getData(String key ) {
    return sDataMap.get(key);
  }
  public static void  removeData(String key) {
    sDataMap.remove(key);

  }
  public static void setShopHelper(SKMShopHelper shopHelper) {
    sShopHelper = shopHelper;
  }
  public static SKMShopHelper getShopHelper() {
    return sShopHelper;
  }
}
