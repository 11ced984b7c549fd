/*
 * Converts a CSV recording into a mono 16-bit PCM WAV file. translate has CsvLoader parse the
 * samples, then writes the 44-byte RIFF header field by field in little-endian order through the
 * shared byte4 and byte2 arrays. It then scales every sample so the largest magnitude maps to
 * 30000 and writes the samples in blocks of 10000. An optional JProgressDialog receives the
 * percentage done and can stop the write between blocks. sampN and sampHz are left set for the
 * caller to report.
 */
package agcc.customer.fusedcast.NR350CsvToWave;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * csvをWAVに変換。
 */
public class CsvToWave {
  /**
   * This loader is reused across calls, so each translate overwrites the previous samples.
   */
  CsvLoader csvloader=new CsvLoader();  //csvファイル読み込み to float volt[]

  public int sampN; // サンプル個数
  int monoOrStereo=1;
  public int sampHz; // サンプリング周波数 Hz
  int bytePerSample=2; // １サンプルあたりのバイト数
  int BinDataStartAddress; //Binデータの開始アドレス

  /**
   * These scratch buffers are refilled for each header field, and each write finishes before the
   * next field overwrites them.
   */
  byte byte4[]=new byte[4];
  byte byte2[]=new byte[2];
  float Ratio=20.0f;

  JProgressDialog progress=null;  //進捗ダイアログ


  public static void main(String[] argv)
  {
    CsvToWave binwave=new CsvToWave();
    try {
      binwave.translate("C:\\キーエンステスト音.csv","C:\\キーエンステスト音.wav");
    } catch (IOException e) {
        e.printStackTrace();
    }
  }

  public void setJProgressDialog(JProgressDialog progress){
    this.progress=progress;
  }

  public int translate(String filename, String wavefilename) throws IOException{
    return translate(filename,wavefilename,Ratio);
  }

  /**
   *
   * @param Ratio 変換倍率（現在は使用されない）
   * @throws IOException
   */
  public int translate(String csvfilename, String wavefilename, float Ratio) throws IOException
  {
    ////////////////////////////////
    // Step1  csv読み込み
    ////////////////////////////////
    boolean retval=csvloader.load(csvfilename);
    // This returns before the output file is opened, so a failed load creates or touches no WAV
    // file.
    if(!retval) return -1;
    sampN=csvloader.getSamplingN();
    System.out.println("sampN="+sampN);


    ////////////////////////////////
    // Step2  wave準備
    ////////////////////////////////
    RandomAccessFile raf1=new RandomAccessFile(wavefilename,"rw");

    //RIFF header 12bytes
    //(Little Endianで記載されていく)
    //１）   "RIFF"の4バイト
    byte4[0]='R';
    byte4[1]='I';
    byte4[2]='F';
    byte4[3]='F';
    raf1.write(byte4);
    //２）    RIFFチャンクデータのバイト数
    int riffDataSize=sampN*monoOrStereo*bytePerSample+36;
    // Bytes are written lowest first, so 50036 (0xC374) is written as 74 C3 00 00.
    byte4[0]=(byte)(0xFF&riffDataSize);
    byte4[1]=(byte)(0xFF&(riffDataSize>>8));
    byte4[2]=(byte)(0xFF&(riffDataSize>>16));
    byte4[3]=(byte)(0xFF&(riffDataSize>>24));
    raf1.write(byte4);
    //３）    "WAVE"の4バイト;
    byte4[0]='W';
    byte4[1]='A';
    byte4[2]='V';
    byte4[3]='E';
    raf1.write(byte4);
    //４）    "fmt "チャンク 8+16 バイト
    byte4[0]='f';
    byte4[1]='m';
    byte4[2]='t';
    byte4[3]=' ';
    raf1.write(byte4);
      //a) fmtチャンク,バイト数  4バイト - 固定値 16
      int fmtDataSize=16;
      byte4[0]=(byte)(0xFF & fmtDataSize);
      byte4[1]=(byte)(0xFF & (fmtDataSize>>8));
      byte4[2]=(byte)(0xFF & (fmtDataSize>>16));
      byte4[3]=(byte)(0xFF & (fmtDataSize>>24));
      raf1.write(byte4);
      //b) フォーマットタグ(符号化)     2バイト= 1
      int fmtTag=1;
      byte2[0]=(byte)(0xFF & fmtTag);
      byte2[1]=(byte)(0xFF & (fmtTag>>8));
      raf1.write(byte2);
      //c) チャネル数                   2バイト
      int chNum=monoOrStereo;
      byte2[0]=(byte)(0xFF & chNum);
      byte2[1]=(byte)(0xFF & (chNum>>8));
      raf1.write(byte2);
      //d) サンプリング周波数           4バイト
      sampHz=csvloader.getSamplingHz();
      byte4[0]=(byte)(0xFF & sampHz);
      byte4[1]=(byte)(0xFF & (sampHz>>8));
      byte4[2]=(byte)(0xFF & (sampHz>>16));
      byte4[3]=(byte)(0xFF & (sampHz>>24));
      raf1.write(byte4);
      //e) 1秒あたりのバイト数     4バイト
      int bytePerSec=sampHz*bytePerSample;
      byte4[0]=(byte)(0xFF & bytePerSec);
      byte4[1]=(byte)(0xFF & (bytePerSec>>8));
      byte4[2]=(byte)(0xFF & (bytePerSec>>16));
      byte4[3]=(byte)(0xFF & (bytePerSec>>24));
      raf1.write(byte4);
      //f) ブロックサイズ               2バイト
      int blockBoundary=2;
      byte2[0]=(byte)(0xFF & blockBoundary);
      byte2[1]=(byte)(0xFF & (blockBoundary>>8));
      raf1.write(byte2);
      //g) 量子化ビット数               2バイト
      int bitPerSample=bytePerSample*8;
      byte2[0]=(byte)(0xFF & bitPerSample);
      byte2[1]=(byte)(0xFF & (bitPerSample>>8));
      raf1.write(byte2);

    //５）    "data"チャンク 8+data 8byte
    byte4[0]='d';
    byte4[1]='a';
    byte4[2]='t';
    byte4[3]='a';
    raf1.write(byte4);
      //a) 音声データのサイズ        4byte
      int dataSize=sampN*monoOrStereo*bytePerSample;
      byte4[0]=(byte)(0xFF & dataSize);
      byte4[1]=(byte)(0xFF & (dataSize>>8));
      byte4[2]=(byte)(0xFF & (dataSize>>16));
      byte4[3]=(byte)(0xFF & (dataSize>>24));
      raf1.write(byte4);

    ////////////////////////////////
    // Step3  data書き込み
    ////////////////////////////////

    //一部分ずつ書き込み準備。
    int writeBuffer=10000;
    byte byteDataR[]=new byte[writeBuffer*bytePerSample]; //書き込み用バイト配列
    int loop=sampN/writeBuffer;
    int amari=sampN-loop*writeBuffer;

    if(progress!=null){
      progress.progress1=0;
      progress.FirstBarInfoLabel.setText(csvfilename);
    }

    //csvの絶対値の最大値を探す
    float absmax=Math.abs(csvloader.maxValue);
    if(absmax<Math.abs(csvloader.minValue))
      absmax=Math.abs(csvloader.minValue);



    //まずloop回分
    float ratio=1.0f;
    float val;
    short valshort;
    for(int i=0;i<loop;i++){
      for(int j=0;j<writeBuffer;j++){
        val=csvloader.voltData[i*writeBuffer+j];
        // For example, absmax=2.5 and val=-1.25 give -15000; the cast to short drops any fraction
        // toward zero.
        valshort=(short)(ratio*val * (30000f/absmax) ) ; //-30000~30000に正規化
        byteDataR[2*j] = (byte) (0xFF&valshort);
        byteDataR[2*j+1] = (byte) (0xFF&(valshort>>8));
      }
      raf1.write(byteDataR);
      if(progress!=null){
        // This is the percent written so far. After the first block of 25000 samples,
        // 100*10000/25000 gives 40.
        progress.progress1=(int)(100*(double)((i+1)*writeBuffer)/(double)sampN);
        // A stop request is seen only after a full block is written; the file is then closed and
        // -1 returned.
        if(progress.isStop){
          //中断処理
          raf1.close();
          return -1;
        }
      }
    }

    //最後に余りをまとめて行う
    byteDataR=new byte [amari*2];
    for(int j=0;j<amari;j++){
      val=csvloader.voltData[loop*writeBuffer+j];
      valshort=(short)(ratio*val * (30000f/absmax) );
      byteDataR[2*j] = (byte) (0xFF&valshort);
      byteDataR[2*j+1] = (byte) (0xFF&(valshort>>8));
    }
    raf1.write(byteDataR);



    //終了処理
    raf1.close();
    // 1 means success; -1 covers both a failed load and a user stop.
    return 1;
  }



} //CsvToWaveの終わり
