package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * Parser for attribute DEST.<br>
 * Version 4.2.2.<br>
 */
@Customized
public class DEST implements IXSDAttributeReader
{
  /**
   * Singleton.
   */
  public static final DEST INSTANCE = new DEST();
  
  /**
   * XML attribute name on the reference element. It is also the key in the owner's attribute
   * table.
   */
  public static final String TAG = "DEST";
  
  /**
   * Empty, so endAttribute only accepts the name "". The value is stored under that empty name.
   */
  public static final String ATTR_NAME = "";
  /**
   * The first argument is the only one set, so validity is decided by the Restriction class, not
   * by a pattern here.
   */
  public static final Restriction RESTRICTION = new Restriction("ECUC-DESTINATION-URI-DEF", "", -1);
  
  /**
   * Get values from node.<br>
   * 
   * @param node to search for attribute.
   * @param options of writing.
   * @param status to conserve errors.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues cValues = null;
    Restriction restriction = RESTRICTION;
    // The hook is given the empty ATTR_NAME, so it finds DEST by that name.
    cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if(!status.isOk()) return null;
    
    if(cValues != null){
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if(values != null){
        for(String value : values){
          // Error messages name the XML tag "DEST", because the attribute name is empty.
          if(verifyValue(node, TAG, value, options, status))
            verifiedValues.add(value);
          if(!status.isOk())return null;
        }
      }
      // Invalid entries are removed, and the owner writes DEST only when exactly one value
      // remains.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /**
   * Verify given value.<br>
   * Returns false, if not valid.<br>
   * Occuring Exceptions will be added to status.
   * 
   * @param node which holds the value.
   * @param attribName for error message.
   * @param value to verify.
   * @param options.
   * @param status for error messages.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if(!options.isValidationEnabled()) return true;
    
    if(!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  /**
   * End attribute.
   */
  @Override
  public Object endAttribute(String name, String value, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // own attribute
    if(ATTR_NAME.equals(name) && value != null && !value.equals(""))
    {
      try
      {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      }
      catch(InvalidOperationException ex) {status.addStatus(ex.getStatus());return null;}
    }
    
    return null;
  }
}
