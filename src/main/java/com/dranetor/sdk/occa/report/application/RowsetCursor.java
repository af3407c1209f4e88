package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ICursor;

public class RowsetCursor extends AbstractRowsetCursor implements ICursor {

   /**
    * Create a new RowsetCursor object. The returned RowsetCursor
    * will contain a null RowsetController.
   */
   public RowsetCursor () {
      super(null);
   }

   /**
    * Returns the RowsetController that encapsulates this
    * RowsetCursor.
    * 
    * @return	The RowsetController for the rowset.
   */
   public RowsetController getRowsetController() {
      // The processor's host is the rowset controller.
      return (RowsetController) rowsetProcessor.getHost();
   }

   /**
    * Sets the RowsetController reference held for this RowsetCursor.
    * 
    * @param rs The RowsetController for this Cursor
   */
   public void setRowsetController(RowsetController rs) {
      // Keeps only the controller's rowset processor, not the controller itself; a null rs throws
      // NullPointerException.
      super.setRowsetControllerInternal(rs.getRowsetProcessor());
   }
}
