package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IWordFormat;

@SuppressWarnings("unchecked")
class WordFormat extends FormatBase implements IWordFormat
{
   /**
    * package protected constructor backed by the given property bag
    */
   WordFormat(PropertyBag pb)
   {
      // All format state is kept in this bag, which is held by reference.
      this.propertyBag = pb;
   }
}
