/*
 * Adds, removes, renames, resizes and auto-fits report sections while keeping drawing objects that
 * span sections pointing at a section that exists. Public calls check controller state and
 * validate input, then wrap the change in a command run through
 * ReportDefController.executeRequest. The package-private methods that take a PropertyBag read the
 * InsDelGeneric_ and ModifyGeneric_ keys and change an area's section list or a section directly.
 * Scans walk every area and section in report order to find drawing objects ending in a given
 * section and a section's neighbour. computeMinimumHeight uses those scans to derive the smallest
 * height that still holds a section's contents.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IDrawingObject;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ISectionFormat;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKError;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

public class ReportSectionController {
   /**
    * Owning controller; supplies state checks, name lookups, the report definition and the object
    * controller, and runs every command built here.
    */
   private ReportDefController reportDefController = null;
   /**
    * Read once in the constructor and used only to look up localized error messages.
    */
   private Locale productLocale = null;
   /**
    * Keys understood by getSectionProperty and setSectionProperty, which compare against the same
    * literal strings, so a change here must be mirrored there.
    */
   public static final String SECTION_PROP_NAME = "Name";
   public static final String SECTION_PROP_HEIGHT = "Height";
   public static final String SECTION_PROP_WIDTH = "Width";
   public static final String SECTION_PROP_FORMAT = "Format";
   public static final String SECTION_PROP_LINKEDURI = "LinkedURI";
   /**
    * MinHeight reads as the plain height and, when written, sets the height; it differs from
    * Height in skipping the minimum-height check and in using ModifyMinHeightCommand.
    */
   private static final String MIN_HEIGHT_PROP_NAME = "MinHeight";

   /**
    * Reads the locale from the controller immediately, so the controller must be non-null.
    */
   ReportSectionController(ReportDefController controller) {
      this.reportDefController = controller;
      this.productLocale = this.reportDefController.getProductLocale();
   }

   /**
    * Inserts a copy of section into area at index, then re-adds the original's report objects one
    * by one through the object controller. An index outside 0..size appends: with 3 sections, 3 is
    * accepted as the end, while 5 or -1 become 3. A null section or area throws
    * IllegalArgumentException; the caller's section keeps its own objects and is never itself
    * inserted.
    */
   public void add(ISection section, IArea area, int index) throws ReportSDKException {
      this.reportDefController.checkState();
      if (area != null && section != null) {
         // Objects are detached before cloning so the inserted copy starts without them; they are
         // added back afterwards through the object controller.
         ReportObjects reportObjects = section.getReportObjects();
         section.setReportObjects((ReportObjects)null);
         IClone sectionClone = (IClone)section;
         ISection newSection = (ISection)sectionClone.clone(true);
         // Restores the caller's objects; the loop below reads from this same collection.
         section.setReportObjects(reportObjects);
         // May give the copy a generated name and always sets its width, so the name must be read
         // from newSection afterwards, not from section.
         this.prepareSectionForAdd(area, newSection);
         int sectionCount = area.getSections().size();
         if (index >= 0 && index <= sectionCount) {
            ;
         } else {
            index = sectionCount;
         }

         InsertSectionCommand command = new InsertSectionCommand();
         command.setController(this.reportDefController);
         command.setPropertyBag(this.reportDefController.buildInsertBag(area.getName(), newSection, index));
         this.reportDefController.executeRequest(command);
         ReportObjectController objectController = this.reportDefController.getReportObjectController();
         // The live section is fetched by name rather than using newSection, since
         // insertSectionFromBag adds a further clone of the bag's section.
         ISection addedSection = this.reportDefController.findSectionByName(newSection.getName());
         int objectCount = reportObjects.size();

         for(int i = 0; i < objectCount; ++i) {
            objectController.add(reportObjects.getReportObject(i), addedSection, -1);
         }

      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Applies an insertion described by a bag holding the host area name, the index and the
    * section. The section is cloned before insertion so the bag keeps its own copy, and the index
    * is clamped as in add. An unknown area name changes nothing.
    */
   void insertSectionFromBag(PropertyBag bag) throws ReportSDKException {
      String hostName = (String)bag.get("InsDelGeneric_HostName");
      int index = (Integer)bag.get("InsDelGeneric_Index");
      ISection section = (ISection)bag.get("InsDelGeneric_Object");
      IArea area = this.reportDefController.findAreaByName(hostName);
      if (area != null) {
         IClone sectionClone = (IClone)section;
         ISection newSection = (ISection)sectionClone.clone(true);
         Sections sections = area.getSections();
         int sectionCount = sections.size();
         if (index >= 0 && index <= sectionCount) {
            ;
         } else {
            index = sectionCount;
         }

         sections.add(index, newSection);
      }
   }

   /**
    * Returns a property's current value, or null for an unrecognised name, which
    * modifySectionProperty reports as unsupported. With cloneValue set, the format comes back as a
    * clone, so later edits to the section do not change the returned value. Null section or name
    * throws IllegalArgumentException.
    */
   private Object getSectionProperty(ISection section, String propertyName, boolean cloneValue) {
      if (section != null && propertyName != null) {
         Object value = null;
         if (propertyName.equals("Name")) {
            value = section.getName();
         } else if (propertyName.equals("Height")) {
            value = new Integer(section.getHeight());
         } else if (propertyName.equals("MinHeight")) {
            value = new Integer(section.getHeight());
         } else if (propertyName.equals("Width")) {
            value = new Integer(section.getWidth());
         } else if (propertyName.equals("Format")) {
            value = section.getFormat();
            if (cloneValue) {
               IClone formatClone = (IClone)value;
               value = formatClone.clone(true);
            }
         }

         return value;
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Writes one property straight onto the section, with no command and no checks beyond name
    * validation. Height and MinHeight both set the height and are skipped unless the value is an
    * Integer. Format is copied into the section's existing format object rather than replacing it.
    * Unknown names are ignored.
    */
   private void setSectionProperty(ISection section, String propertyName, Object value) throws ReportSDKException {
      if (section != null && propertyName != null) {
         if (propertyName.equals("Name")) {
            String newName = value.toString();
            if (newName.equals(section.getName())) {
               return;
            }

            this.reportDefController.validateName(newName, ReportSDKError.invalidReportSectionName);
            section.setName(newName);
         } else if (!propertyName.equals("Height") && !propertyName.equals("MinHeight")) {
            if (propertyName.equals("Format") && value instanceof ISectionFormat) {
               ISectionFormat format = (ISectionFormat)value;
               IClone formatClone = (IClone)format;
               formatClone.copyTo(section.getFormat(), true);
            }
         } else if (value instanceof Integer) {
            int height = (Integer)value;
            section.setHeight(height);
         }

      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Collects drawing objects held by any other section whose end section is the named one,
    * matching names case-insensitively across every area. Objects held by the named section itself
    * are skipped even if they end there. An empty name throws; otherwise a new collection is
    * returned, possibly empty.
    */
   private ReportObjects findObjectsEndingInSection(String sectionName) throws ReportSDKException {
      ReportObjects result = new ReportObjects();
      if (sectionName.length() == 0) {
         ReportDefControllerException.throwReportDefControllerException(-2147213296, SDKResourceManager.getString("Error_NoObjectName", this.productLocale));
      }

      Areas areas = this.reportDefController.reportDefinition.getAreas();
      int areaCount = areas.size();

      for(int i = 0; i < areaCount; ++i) {
         IArea area = areas.getArea(i);
         Sections sections = area.getSections();
         int sectionCount = sections.size();

         for(int j = 0; j < sectionCount; ++j) {
            ISection section = sections.getSection(j);
            if (!sectionName.equalsIgnoreCase(section.getName())) {
               ReportObjects reportObjects = section.getReportObjects();
               int objectCount = reportObjects.size();

               for(int k = 0; k < objectCount; ++k) {
                  IReportObject reportObject = reportObjects.getReportObject(k);
                  if (reportObject instanceof IDrawingObject) {
                     IDrawingObject drawingObject = (IDrawingObject)reportObject;
                     if (sectionName.equalsIgnoreCase(drawingObject.getEndSectionName())) {
                        result.add(reportObject);
                     }
                  }
               }
            }
         }
      }

      return result;
   }

   // Returns the section before the named one, or the one after it when the named section comes first.
   private ISection findAdjacentSection(String sectionName) throws ReportSDKException {
      if (sectionName.length() == 0) {
         ReportDefControllerException.throwReportDefControllerException(-2147213296, SDKResourceManager.getString("Error_NoObjectName", this.productLocale));
      }

      ISection previous = null;
      Areas areas = this.reportDefController.reportDefinition.getAreas();
      // beforeMatch stays true until the named section is seen, and until then each section
      // becomes the candidate previous. The scan crosses area boundaries, so with sections A, B, C
      // it returns A for B, and for A it returns B. If the name is absent, or names the only
      // section, the loop ends and SectionNotFound is thrown.
      boolean beforeMatch = true;
      int areaCount = areas.size();

      for(int i = 0; i < areaCount; ++i) {
         IArea area = areas.getArea(i);
         Sections sections = area.getSections();
         int sectionCount = sections.size();

         for(int j = 0; j < sectionCount; ++j) {
            ISection section = sections.getSection(j);
            if (sectionName.equalsIgnoreCase(section.getName())) {
               if (previous != null) {
                  return previous;
               }

               beforeMatch = false;
            } else {
               if (beforeMatch) {
                  previous = section;
                  continue;
               }

               return section;
            }
         }
      }

      ReportDefControllerException.throwReportDefControllerException(-2147213279, SDKResourceManager.getString("Error_SectionNotFound", this.productLocale));
      return null;
   }

   /**
    * Finds the largest bottom edge among everything that ends in the section, starting from 0, so
    * an empty section gives 0. Plain objects count top + height. Drawing objects ending here count
    * the larger of top and bottom, and those ending in another section count only their top.
    * Drawing objects from other sections that end here count their bottom. Example: a field at top
    * 100 with height 200 gives 300, and a line from another section with bottom 450 gives 450, so
    * the result is 450.
    */
   private int computeMinimumHeight(ISection section) throws ReportSDKException {
      int minHeight = 0;
      ReportObjects reportObjects = section.getReportObjects();
      int objectCount = reportObjects.size();

      for(int i = 0; i < objectCount; ++i) {
         int bottom;
         IReportObject reportObject = reportObjects.getReportObject(i);
         if (reportObject instanceof IDrawingObject) {
            IDrawingObject drawingObject = (IDrawingObject)reportObject;
            if (drawingObject.getEndSectionName().equalsIgnoreCase(section.getName())) {
               // Top and bottom can come in either order, so the larger one is taken.
               if (drawingObject.getTop() > drawingObject.getBottom()) {
                  bottom = drawingObject.getTop();
               } else {
                  bottom = drawingObject.getBottom();
               }
            } else {
               bottom = drawingObject.getTop();
            }
         } else {
            bottom = reportObject.getTop() + reportObject.getHeight();
         }

         if (bottom > minHeight) {
            minHeight = bottom;
         }
      }

      ReportObjects endingObjects = this.findObjectsEndingInSection(section.getName());
      int endingCount = endingObjects.size();

      for(int i = 0; i < endingCount; ++i) {
         IReportObject reportObject = endingObjects.getReportObject(i);
         IDrawingObject drawingObject = (IDrawingObject)reportObject;
         int bottom = drawingObject.getBottom();
         if (bottom > minHeight) {
            minHeight = bottom;
         }
      }

      return minHeight;
   }

   /**
    * Deletes a section and its objects from its area; removing an area's last section throws
    * CannotRemoveLastSection. Drawing objects elsewhere that end in the removed section are then
    * moved to end in its neighbour.
    */
   public void remove(ISection section) throws ReportSDKException {
      this.reportDefController.checkState();
      if (section == null) {
         throw new IllegalArgumentException();
      } else {
         IArea[] hostArea = new IArea[1];
         int position = this.reportDefController.findSectionPosition(section, hostArea);
         if (position == -1 || hostArea[0] == null) {
            ReportDefControllerException.throwReportDefControllerException(-2147213279, SDKResourceManager.getString("Error_SectionNotFound", this.productLocale));
         }

         Sections hostSections = hostArea[0].getSections();
         if (hostSections.size() < 2) {
            ReportDefControllerException.throwReportDefControllerException(-2147213278, SDKResourceManager.getString("Error_CannotRemoveLastSection", this.productLocale));
         }

         String sectionName = section.getName();
         // The neighbour is looked up before the command runs, because findAdjacentSection throws
         // if the named section is no longer present.
         ISection adjacentSection = this.findAdjacentSection(sectionName);
         String adjacentName = adjacentSection.getName();
         // End position for moved objects. If the removed section is not the report's first, the
         // neighbour is the preceding section and the position is its last unit, height - 1.
         // Removing the section after one of height 300 gives 299. If the removed section is
         // first, the neighbour follows it and the position stays 0, its top.
         int newBottom = 0;
         Sections firstAreaSections = this.reportDefController.getReportDefinition().getAreas().getArea(0).getSections();
         if (!sectionName.equalsIgnoreCase(firstAreaSections.getSection(0).getName())) {
            int adjacentHeight = adjacentSection.getHeight();
            if (adjacentHeight > 0) {
               newBottom = adjacentHeight - 1;
            }
         }

         ReportObjectController objectController = this.reportDefController.getReportObjectController();
         objectController.removeAllObjects(section);
         RemoveSectionCommand command = new RemoveSectionCommand();
         command.setController(this.reportDefController);
         // The removal bag comes from the same builder as insertion; removeSectionFromBag reads
         // its host name and index.
         command.setPropertyBag(this.reportDefController.buildInsertBag(hostArea[0].getName(), section, position));
         this.reportDefController.executeRequest(command);
         // Searched after removal; matching is by end-section name, so objects that still name the
         // removed section are found.
         ReportObjects endingObjects = this.findObjectsEndingInSection(sectionName);
         int endingCount = endingObjects.size();

         for(int i = 0; i < endingCount; ++i) {
            IReportObject reportObject = endingObjects.getReportObject(i);
            IClone objectClone = (IClone)reportObject;
            IDrawingObject modifiedObject = (IDrawingObject)objectClone.clone(true);
            modifiedObject.setEndSectionName(adjacentName);
            modifiedObject.setBottom(newBottom);
            // Each object is replaced by a modified clone rather than edited in place, so the
            // change passes through the object controller.
            this.reportDefController.getReportObjectController().modifyObject(reportObject, (IReportObject)modifiedObject, false, false);
         }

      }
   }

   /**
    * Reduces an area to one empty section. Sections are removed from the end one at a time, and
    * the size is re-read after each removal because remove shrinks the live list. The remaining
    * first section is then cleared of objects, so the area must hold at least one section.
    */
   void clearSections(IArea area) throws ReportSDKException {
      Sections sections = area.getSections();
      int sectionCount = sections.size();

      while(sectionCount > 1) {
         this.remove(sections.getSection(sectionCount - 1));
         sectionCount = sections.size();
      }

      ReportObjectController objectController = this.reportDefController.getReportObjectController();
      objectController.removeAllObjects(sections.getSection(0));
   }

   /**
    * Applies a removal described by a bag by deleting the section at the stored index from the
    * named area; an unknown area name changes nothing.
    */
   void removeSectionFromBag(PropertyBag bag) throws ReportSDKException {
      String hostName = (String)bag.get("InsDelGeneric_HostName");
      int index = (Integer)bag.get("InsDelGeneric_Index");
      IArea area = this.reportDefController.findAreaByName(hostName);
      if (area != null) {
         Sections sections = area.getSections();
         sections.getSection(index);
         sections.remove(index);
      }
   }

   /**
    * Validates the value, records the new and old values in two bags keyed by the section's
    * current name, and runs them as a ModifyGenericCommand, or for MinHeight as a
    * ModifyMinHeightCommand with auto-fit. A section not in the report throws SectionNotFound; a
    * name getSectionProperty does not know throws PropertyNotSupported.
    */
   void modifySectionProperty(ISection section, String propertyName, Object value) throws ReportSDKException {
      IArea[] hostArea = new IArea[1];
      int position = this.reportDefController.findSectionPosition(section, hostArea);
      if (position < 0) {
         ReportDefControllerException.throwReportDefControllerException(-2147213279, SDKResourceManager.getString("Error_SectionNotFound", this.productLocale));
      }

      if (propertyName.equals("Name")) {
         assert section != null && value instanceof String;

         // Renaming to the current name returns before validateSectionProperty, whose nameExists
         // check would otherwise run on the section's own name.
         if (section.getName().equals(value.toString())) {
            return;
         }
      }

      this.validateSectionProperty(section, propertyName, value, true);
      Object valueCopy = null;
      // IClone values are cloned, so the command holds a value the caller can no longer change.
      if (value instanceof IClone) {
         IClone valueClone = (IClone)value;
         valueCopy = valueClone.clone(true);
      } else {
         valueCopy = value;
      }

      // The old value is cloned as well, so later edits to the live format do not alter the
      // recorded previous value.
      Object oldValue = this.getSectionProperty(section, propertyName, true);
      if (oldValue == null) {
         ReportDefControllerException.throwReportDefControllerException(-2147213278, SDKResourceManager.getString("Error_PropertyNotSupported", this.productLocale));
      }

      PropertyBag newValues = new PropertyBag();
      newValues.put("ModifyGeneric_HostName", section.getName());
      // oldValues is cloned before the property is added, so both bags carry the same host name
      // but each holds only its own value for the property.
      PropertyBag oldValues = (PropertyBag)newValues.clone(true);
      newValues.put(propertyName, valueCopy);
      oldValues.put(propertyName, oldValue);
      ModifyGenericCommand command;
      if (propertyName.equals("MinHeight")) {
         command = new ModifyMinHeightCommand();
         command.setAutoFit(true);
      } else {
         command = new ModifyGenericCommand();
      }

      command.setController(this.reportDefController);
      command.setPropertyBags(newValues, oldValues);
      this.reportDefController.executeRequest(command);
      // After a rename, drawing objects in other sections that end in the old name are changed to
      // end in the new name.
      if (propertyName.equals("Name")) {
         ReportObjects endingObjects = this.findObjectsEndingInSection(oldValue.toString());
         int endingCount = endingObjects.size();

         for(int i = 0; i < endingCount; ++i) {
            IReportObject reportObject = endingObjects.getReportObject(i);
            IClone objectClone = (IClone)reportObject;
            IDrawingObject modifiedObject = (IDrawingObject)objectClone.clone(true);
            modifiedObject.setEndSectionName(value.toString());
            this.reportDefController.getReportObjectController().modifyObject(reportObject, (IReportObject)modifiedObject, true, false);
         }
      }

   }

   /**
    * Applies a modify bag to the section named by its host-name entry, writing every other entry
    * through setSectionProperty. A bag holding only the host name, or naming no section, changes
    * nothing.
    */
   void applyModifiedProperties(PropertyBag bag) throws ReportSDKException {
      String hostName = (String)bag.get("ModifyGeneric_HostName");
      ISection section = this.reportDefController.findSectionByName(hostName);
      if (section != null) {
         IStrings propertyIDs = bag.getPropertyIDs();
         int propertyCount = propertyIDs.size();
         if (propertyCount > 1) {
            for(int i = 0; i < propertyCount; ++i) {
               String propertyID = propertyIDs.getString(i);
               Object value = bag.get(propertyID);
               if (!"ModifyGeneric_HostName".equals(propertyID)) {
                  this.setSectionProperty(section, propertyID, value);
               }
            }

         }
      }
   }

   /**
    * Checks a section copy before insertion and fills in what it lacks. A given name must pass
    * validateName and be unused, else ObjectAlreadyExists is thrown; an empty or null name is
    * replaced by one generated for the area. Width comes from the area's first section, so the
    * area must already have one. The kind must match the area's kind, and a non-zero height must
    * reach the computed minimum, while 0 skips that check. Each object must pass
    * validateNewObject.
    */
   private void prepareSectionForAdd(IArea area, ISection section) throws ReportSDKException {
      String name = section.getName();
      if (name != null && name.length() > 0) {
         this.reportDefController.validateName(name, ReportSDKError.invalidReportSectionName);
         ISection existingSection = this.reportDefController.findSectionByName(name);
         if (existingSection != null) {
            ReportDefControllerException.throwReportDefControllerException(-2147213281, SDKResourceManager.getString("Error_ObjectAlreadyExists", this.productLocale));
         }
      } else {
         section.setName(this.reportDefController.generateSectionName(area));
      }

      Sections areaSections = area.getSections();
      ISection firstSection = areaSections.getSection(0);
      int width = firstSection.getWidth();
      section.setWidth(width);
      if (area.getKind() != section.getKind()) {
         ReportDefControllerException.throwReportDefControllerException(-2147213278, SDKResourceManager.getString("Error_InvalidSectionKind", this.productLocale));
      }

      int height = section.getHeight();
      if (height != 0 && height < this.computeMinimumHeight(section)) {
         ReportDefControllerException.throwReportDefControllerException(-2147213278, SDKResourceManager.getString("Error_InvalidSectionHeight", this.productLocale));
      }

      ReportObjects reportObjects = section.getReportObjects();
      int objectCount = reportObjects.size();

      for(int i = 0; i < objectCount; ++i) {
         IReportObject reportObject = reportObjects.getReportObject(i);
         this.reportDefController.getReportObjectController().validateNewObject(section, reportObject);
      }

   }

   /**
    * Checks a value before it is written. Name must be a String not already in use, Height an
    * Integer no smaller than computeMinimumHeight, and Format an ISectionFormat with a page
    * orientation. A wrong value type throws IllegalArgumentException; MinHeight and any other
    * names pass unchecked.
    */
   private void validateSectionProperty(ISection section, String propertyName, Object value, boolean modifying) throws ReportSDKException {
      if (propertyName.equals("Name")) {
         if (!(value instanceof String)) {
            throw new IllegalArgumentException();
         }

         String newName = (String)value;
         if (this.reportDefController.nameExists(newName)) {
            ReportDefControllerException.throwReportDefControllerException(-2147213281, SDKResourceManager.getString("Error_ObjectAlreadyExists", this.productLocale));
         }
      } else if (propertyName.equals("Height")) {
         if (!(value instanceof Integer)) {
            throw new IllegalArgumentException();
         }

         int height = (Integer)value;
         if (height < this.computeMinimumHeight(section)) {
            ReportDefControllerException.throwReportDefControllerException(-2147213278, SDKResourceManager.getString("Error_InvalidSectionHeight", this.productLocale));
         }
      } else if (propertyName.equals("Format")) {
         if (!(value instanceof ISectionFormat)) {
            throw new IllegalArgumentException();
         }

         ISectionFormat format = (ISectionFormat)value;
         if (format.getPageOrientation() == null) {
            ReportDefControllerException.throwReportDefControllerException(-2147213278, SDKResourceManager.getString("Error_InvalidSectionPageOrientation", this.productLocale));
         }
      }

   }

   /**
    * The enum's toString gives Name, Format or Height, which are keys modifySectionProperty
    * understands, so MinHeight cannot be set this way.
    */
   public void setProperty(ISection section, ReportSectionPropertyEnum rspe, Object value) throws ReportSDKException {
      this.reportDefController.checkState();
      this.modifySectionProperty(section, rspe.toString(), value);
   }

   /**
    * Sets sections to their computed minimum height, with the target choosing the scope. Null
    * means every area. Areas, IArea, Sections and ISection targets are first checked to belong to
    * the report. A String is tried as an area name and then as a section name, and SectionNotFound
    * is thrown if neither matches. An AreaSectionKind selects areas by kind, and targets of any
    * other type are ignored.
    */
   public void autoFitSections(Object target) throws ReportSDKException {
      this.reportDefController.checkState();
      if (target == null) {
         Areas areas = this.reportDefController.getReportDefinition().getAreas();
         this.autoFitAreas(areas, false);
      } else if (target instanceof Areas) {
         this.autoFitAreas((Areas)target, true);
      } else if (target instanceof IArea) {
         this.autoFitArea((IArea)target, true);
      } else if (target instanceof Sections) {
         this.autoFitSectionList((Sections)target, true);
      } else if (target instanceof ISection) {
         this.autoFitSection((ISection)target, true);
      } else if (target instanceof String) {
         String name = (String)target;
         IArea area = this.reportDefController.findAreaByName(name);
         if (area != null) {
            this.autoFitArea(area, false);
         } else {
            ISection section = this.reportDefController.findSectionByName(name);
            if (section != null) {
               this.autoFitSection(section, false);
            } else {
               ReportDefControllerException.throwReportDefControllerException(-2147213296, SDKResourceManager.getString("Error_SectionNotFound", this.productLocale));
            }
         }
      } else if (target instanceof AreaSectionKind) {
         Areas matchingAreas = this.getAreasByKind((AreaSectionKind)target);
         this.autoFitAreas(matchingAreas, false);
      }

   }

   private void autoFitAreas(Areas areas, boolean verify) throws ReportSDKException {
      if (areas != null) {
         int areaCount = areas.size();

         for(int i = 0; i < areaCount; ++i) {
            IArea area = areas.getArea(i);
            this.autoFitArea(area, verify);
         }

      }
   }

   /**
    * With verify set, the area must be found by indexOfAreaWithContent; its sections are then
    * fitted without a per-section check.
    */
   private void autoFitArea(IArea area, boolean verify) throws ReportSDKException {
      if (verify) {
         int areaIndex = this.reportDefController.indexOfAreaWithContent(area);
         if (areaIndex < 0) {
            ReportDefControllerException.throwReportDefControllerException(-2147213280, SDKResourceManager.getString("Error_AreaNotFound", this.productLocale));
         }
      }

      Sections sections = area.getSections();
      this.autoFitSectionList(sections, false);
   }

   private void autoFitSectionList(Sections sections, boolean verify) throws ReportSDKException {
      if (sections != null) {
         int sectionCount = sections.size();

         for(int i = 0; i < sectionCount; ++i) {
            ISection section = sections.getSection(i);
            this.autoFitSection(section, verify);
         }

      }
   }

   /**
    * Sets MinHeight to the computed minimum whenever the two differ, so a section can shrink or
    * grow. Example: with content reaching 320, a height of 500 or of 200 both become 320.
    */
   private void autoFitSection(ISection section, boolean verify) throws ReportSDKException {
      this.reportDefController.checkState();
      if (section != null) {
         if (verify) {
            IArea[] hostArea = new IArea[1];
            int position = this.reportDefController.findSectionPosition(section, hostArea);
            if (position == -1 || hostArea[0] == null) {
               ReportDefControllerException.throwReportDefControllerException(-2147213279, SDKResourceManager.getString("Error_SectionNotFound", this.productLocale));
            }
         }

         int height = section.getHeight();
         int minHeight = this.computeMinimumHeight(section);
         if (minHeight != height) {
            this.modifySectionProperty(section, "MinHeight", new Integer(minHeight));
         }

      }
   }

   /**
    * wholeReport returns the report's own Areas collection rather than a filtered one. groupHeader
    * and groupFooter collect every matching area, while any other kind returns after its first
    * match.
    */
   private Areas getAreasByKind(AreaSectionKind kind) {
      Areas areas = this.reportDefController.getReportDefinition().getAreas();
      if (kind == AreaSectionKind.wholeReport) {
         return areas;
      } else {
         Areas matchingAreas = new Areas();
         int areaCount = areas.size();

         for(int i = 0; i < areaCount; ++i) {
            IArea area = areas.getArea(i);
            if (kind == area.getKind()) {
               matchingAreas.add(area);
               if (kind != AreaSectionKind.groupHeader && kind != AreaSectionKind.groupFooter) {
                  return matchingAreas;
               }
            }
         }

         return matchingAreas;
      }
   }
}
