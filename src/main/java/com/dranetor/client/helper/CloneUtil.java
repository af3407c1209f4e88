package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
* Null-safe comparison helpers.
*/
public final class CloneUtil
{
  /**
   * Two nulls compare equal; null against a non-null value never does.
   */
  public static boolean equalObjects(Object a, Object b)
  {
    // <= just use a.equals(), except for making sure a is not null

   if (a==null)
     return b==null;
   if (b==null)
     return false;
   return a.equals(b);
  }
  // Compares the strings, with case, while skipping carriage returns.
  private static boolean equalIgnoringCarriageReturns(String a, String b)
  {
      // Example: "a\r\nb" and "a\nb" match, but "A\r" and "a" do not.
      if ((a.indexOf(13)>=0)||(b.indexOf(13)>=0)){
         int offsetA = 0;
         int offsetB = 0;
         int ca = a.length();
         int cb = b.length();
         while(true)
         {
             while (offsetA<ca && a.charAt(offsetA)==13) offsetA++;
             while (offsetB<cb && b.charAt(offsetB)==13) offsetB++;
             // Once either string runs out, the two match only if both ran out together.
             if ((offsetA==ca)||(offsetB==cb)){
                 return ((offsetA==ca)&&(offsetB==cb));
             }
             if (a.charAt(offsetA)!=b.charAt(offsetB)){
                  return false;
             }
             offsetA++;
             offsetB++;
             if ((offsetA==ca)&&(offsetB==cb)){
                 return ((offsetA==ca)&&(offsetB==cb));
             }
         }
      }else{
          return a.equals(b);
      }
  }
  public static boolean equalStrings(String a, String b)
  {
    // <= just use a.equals(), except for making sure a is not null

   if (a==null)
     return b==null;
   if (b==null)
     return false;
   return a.equals(b);
  }

    public static boolean equalStringsIgnoreCase(String a, String b)
  {
   if (a==null)
     return b==null;
   if (b==null)
     return false;
   return a.equalsIgnoreCase(b);
  }
  public static boolean equalStringsIgnoreCR(String a, String b)
  {
   if (a==null)
     return b==null;
   if (b==null)
     return false;
   return equalIgnoringCarriageReturns(a, b);
  }

  public static boolean hasContent(Object a, Object b)
  {
   if (a==null)
     return b==null;
   if (b==null)
     return false;
   // a must implement IClone or the cast throws ClassCastException; b is passed on without a type
   // check.
   return ((IClone)a).hasContent(b);
  }
}
