/*
 * Writes and reads the DEST attribute of a refined module definition reference, whose value is
 * held in RESTRICTION, built from MODULE-DEF. On write, getValues gets candidate values from the
 * DEST_MODULE_DEF hook and drops any that fail verifyValue. On read, endAttribute wraps a
 * non-empty value in a data-model attribute. Errors are collected in the passed OperationStatus
 * rather than thrown.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_def.refined_module_def_ref;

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
   * Used twice: the hook receives it to produce values, and verifyValue re-checks each produced
   * value against it.
   */
  static public final Restriction RESTRICTION = new  Restriction("MODULE-DEF", "", -1 );


    public static CommentedValues getValues (INode node, WriterOptions writerOptions, OperationStatus status)
      {
        CommentedValues cValues = DEST_MODULE_DEF.INSTANCE.getValues(node, "", RESTRICTION, writerOptions, status);
        // The hook's status decides first. If it is not ok, its values are discarded and null is
        // returned.
        if(!status.isOk())
            return null;
        if(cValues != null) {
          List<String> verifiedValues = new ArrayList<String>();
          String [] values = cValues.getValues();
          if(values != null) {
            for (String value : values) {
                if(verifyValue(node, TAG, value, writerOptions, status))
                  verifiedValues.add(value);
                // The first value whose check makes status not ok ends the whole call with null. A
                // rejected value under an ok status is only omitted.
                if(!status.isOk())
                  return null;
              }
          }
          // The filtered array replaces the original on the same CommentedValues, keeping its
          // comments. No hook values gives an empty array.
          cValues.setValues(verifiedValues.toArray(new String [verifiedValues.size()]));
        }
        return cValues;
      }



  public static  boolean verifyValue (INode node, String attribName, String value, AbstractWriterOptions writerOptions, OperationStatus status) {
     // Validation switched off means every value is accepted without consulting RESTRICTION.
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
      // The attribute name must equal "" and the value must be non-empty. Otherwise null is
      // returned and status is untouched.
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
