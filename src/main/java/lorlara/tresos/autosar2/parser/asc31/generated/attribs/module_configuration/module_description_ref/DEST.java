/*
 * Writes and reads the DEST attribute whose value is held in RESTRICTION, built from
 * BSW-IMPLEMENTATION. getValues asks the DEST_BSW_IMPLEMENTATION hook for candidate values and
 * keeps those that verifyValue accepts. endAttribute builds a data-model attribute from a read
 * value. Failures on either path go into the caller's OperationStatus, and the method then returns
 * null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_configuration.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader
  {
    static public final DEST INSTANCE = new DEST();
    static public final  String TAG = "DEST";
  public final static String ATTR_NAME = "";


  static public final Restriction RESTRICTION = new  Restriction("BSW-IMPLEMENTATION", "", -1 );


    public static CommentedValues  getValues (INode node, WriterOptions writerOptions, OperationStatus status)
     {

      // An empty attribute name and RESTRICTION are handed to the hook. A status that is not ok
      // afterwards aborts with null.
      CommentedValues cValues = DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(node, "", RESTRICTION, writerOptions, status);
      if(!status.isOk()) 
          return null;

      if(cValues != null) {
        List<String> verifiedValues = new ArrayList<String>();
        String [] values = cValues.getValues();
        if(values != null) {
          for (String value : values) {
              if(verifyValue(node, TAG, value, writerOptions, status))
                verifiedValues.add(value);
              // Stops at the first value that leaves status not ok, so a partial list is never
              // returned. Rejected values under an ok status are simply left out.
              if(!status.isOk())
                return null;
            }
        }
        // A null values array from the hook is replaced by an empty one on the same object.
        cValues.setValues(verifiedValues.toArray(new String [verifiedValues.size()]));
      }
      return cValues;
    }


    public static  boolean verifyValue (INode node, String attribName, String value, AbstractWriterOptions writerOptions, OperationStatus status) {

     // With validation disabled, every value passes and no restriction report is made.
     if(!writerOptions.isValidationEnabled())
          return true;

      if(!RESTRICTION.isValid(value)) {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION (node, attribName, value, RESTRICTION.toString()));
        return false;
      } else
        return true;
    }
  @Override
  public Object endAttribute (String name, String value, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
      // Only an empty-string name with a non-null, non-empty value creates an attribute. Other
      // input returns null.
      if("".equals(name) && value!= null && !"".equals(value)) {
        try {
          return ASDataModelFactory.INSTANCE.createAttribute(name,new String [] {value});
        } catch (InvalidOperationException ex) {
          // A factory failure is copied into status, and null is returned instead of propagating
          // the exception.
          status.addStatus(ex.getStatus());
          return null;
        }
      } else
        return null;
    }

 }
