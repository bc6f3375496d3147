/*
 * Holds one configuration row as an id, a key and a value, each nullable until set; the config
 * items cast the entries of their lists to this type and look up their rows by key.
 */
package com.teldedex.android.memopad.config;

import java.io.Serializable;

/**
 * 設定項目.
 *
 */
public class ConfigEntry implements Serializable {

   private Integer id;

   private String  key;

   private String  value;

   public Integer getId() {
      return id;
   }

   public void setId(Integer id) {
      this.id = id;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public String getKey() {
      return key;
   }

   /**
    * 設定値をセットする.
    * @param value セットする設定値
    */
   public void setValue(String value) {
      this.value = value;
   }

   /**
    * 設定値を返却する.
    * @return 設定値
    */
   public String getValue() {
      return value;
   }

   /**
    * True only when id, key and value are all non-null.
    */
   public boolean isComplete() {
      return null != id && null != key && null != value;
   }

   @Override
   public int hashCode() {
      // Sums the hash codes of the non-null fields, so a null field adds 0, overflow wraps, and
      // swapping key and value gives the same result.
      int result = 0;
      if (null != getId()) {
         result += getId().hashCode();
      }

      if (null != getKey()) {
         result += getKey().hashCode();
      }

      if (null != getValue()) {
         result += getValue().hashCode();
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      // Yields for example "[3][textLink][010]"; a null field prints as "null".
      sb.append("[").append(getId()).append("]");
      sb.append("[").append(getKey()).append("]");
      sb.append("[").append(getValue()).append("]");

      return sb.toString();
   }

}
