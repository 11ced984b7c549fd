/*
 * Appends lines to a file through one buffered writer. openFile opens the file in append mode,
 * addText writes one line, and close flushes and releases the writer. Before openFile succeeds, or
 * after close, addText does nothing.
 */
package com.welnorel.dbmaker.file;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * ファイルの末尾に文字列を追記する
 */
public class AddStringToFileEnd {
  PrintWriter pw;

  public AddStringToFileEnd() {
  }

  public void openFile(String fileName) {
    try {
      // A failed open is only printed, which leaves pw null so later addText calls are ignored.
      pw = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void addText(String text) {
    if (pw != null) {
      // Lines are buffered and may reach the file only when close runs.
      pw.println(text);
    }
  }

  public void close() {
    if (pw != null) {
      pw.close();
    }
    pw = null;
  }
}
