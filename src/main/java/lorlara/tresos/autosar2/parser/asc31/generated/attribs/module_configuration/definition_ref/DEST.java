/*
 * Writes and reads the DEST attribute whose value is held in RESTRICTION, built from MODULE-DEF.
 * getValues fetches the candidate values through the DEST_MODULE_DEF hook and filters them through
 * verifyValue. endAttribute turns an incoming attribute value into a data-model attribute. Both
 * directions report problems into the caller's OperationStatus instead of throwing.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_configuration.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_MODULE_DEF;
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

/**
 *  <xs:attribute name="DEST" fixed="MODULE-DEF"> 
 */
@Customized
public class DEST implements IXSDAttributeReader
  {
    static public final DEST INSTANCE = new DEST();
    static public final  String TAG = "DEST";
   public final static String ATTR_NAME = "";
  

  /**
   * Passed to the hook in getValues and checked again for each value in verifyValue, so both steps
   * judge against the same restriction.
   */
  static public final Restriction RESTRICTION = new  Restriction("MODULE-DEF", "", -1 );
  

  public static CommentedValues getValues (INode node, WriterOptions writerOptions, OperationStatus status)
    {
      // If the hook leaves the status not ok, null is returned even when it produced values.
      CommentedValues cValues = DEST_MODULE_DEF.INSTANCE.getValues(node, "", RESTRICTION, writerOptions, status);
      if(!status.isOk()) 
          return null;
      if(cValues != null) {
        List<String> verifiedValues = new ArrayList<String>();
        String [] values = cValues.getValues();
        if(values != null) {
          for (String value : values) {
              if(verifyValue(node, TAG, value, writerOptions, status))
                verifiedValues.add(value);
              // Checked after each value, so the first report that makes status not ok discards
              // every value gathered so far. With values {a, b} where b fails and status stays ok,
              // the result holds {a}.
              if(!status.isOk())
                return null;
            }
        }
        // Overwrites the values on the same CommentedValues object, so its comments survive. A
        // null values array from the hook ends up as an empty array.
        cValues.setValues(verifiedValues.toArray(new String [verifiedValues.size()]));
      }
      return cValues;
    }
    
  

  public static  boolean verifyValue (INode node, String attribName, String value, AbstractWriterOptions writerOptions, OperationStatus status) {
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
      // A result is produced only for an attribute whose name equals "" and whose value is
      // non-empty. Anything else yields null without touching status.
      if("".equals(name) && value!= null && !"".equals(value)) {
        try {
          return ASDataModelFactory.INSTANCE.createAttribute(name,new String [] {value});
        } catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
          return null;
        }
      } else
        return null;
  }
  
  
 }
