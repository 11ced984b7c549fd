/*
 * get ignores its owner and returns a new object on every call.
 */
package com.agc.apputil.i18n;

/**
 * <p>Description: クラスごとの翻訳支援オブジェクトを返します．</p>
 */
public class I18NSupport {

  public static I18NSupport get(Class owner) {
    return new I18NSupport();
  }
}
