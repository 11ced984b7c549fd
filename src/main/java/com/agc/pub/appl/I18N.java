/*
 * get returns its key unchanged, so messages appear untranslated.
 */
package com.agc.pub.appl;

/**
 * <p>Description: メッセージの翻訳．翻訳表は同梱されないのでキーをそのまま返します．</p>
 */
public class I18N {

  public static String get(String key) {
    return key;
  }
}
