package com.teldedex.android.memopad.config;

import android.widget.TableLayout;

import java.util.List;

/**
 * 設定項目のインターフェース
 * 
 */
public interface ConfigItem {
   
   /**
    * UIのtableへ設定項目のTableRowを設定する.
    * 
    * @param table 設定項目のTableLayout
    */
   void addItem(TableLayout table, List<ConfigEntry> dbVal);
   
}
