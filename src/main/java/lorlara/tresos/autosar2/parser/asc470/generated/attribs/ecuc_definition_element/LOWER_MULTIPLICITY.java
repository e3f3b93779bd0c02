/*
 * Reads and writes LOWER-MULTIPLICITY, a single-valued attribute of a definition element. write
 * calls getValues, which fetches values from the asc402 LOWER_MULTIPLICITY hook and filters them
 * through verifyValue, then emits at most one LOWER-MULTIPLICITY element carrying the hook's
 * comments. Reading uses s_attributes and startElement to skip or route nested content, and
 * endElement to turn the element text into a data-model attribute. The parent-parsed callbacks
 * forward to the asc402 hook. Problems are reported through the shared OperationStatus, and the
 * catch blocks turn factory exceptions into status entries rather than rethrowing.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Generated class for LOWER-MULTIPLICITY
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {
  public static final LOWER_MULTIPLICITY INSTANCE    = new LOWER_MULTIPLICITY();
  public static final String TAG          = "LOWER-MULTIPLICITY";
  /**
   * Unlike the DEST readers, ATTR_NAME is non-empty here, so it is both the written element name
   * and the data-model attribute name built in endElement.
   */
  public final static String ATTR_NAME = "LOWER-MULTIPLICITY";

  public static Content write(INode node, lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions writeOptions, lorlara.tresos.lib2.util.OperationStatus status)
  {
    final CommentedValues attrValues = getValues(node, writeOptions, status);
    // A failed status or a null result from getValues both produce no content.
    if(!status.isOk())
      return null;
    if(attrValues == null)
      return null;
    
    // The count is taken after filtering, so two surviving values such as {"0","1"} give a
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 and no output, while a single value
    // gives one element.
    if(attrValues.size() > 1) {
    	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    
    final String[] values = attrValues.getValues();
    Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
    
    // Each surviving value becomes its own LOWER-MULTIPLICITY child; with an empty array the
    // content holds only the pre and post comments.
    if(values != null) {
      for(final String attrValue : values) {
        final Content attr = new Content(ATTR_NAME, attrValue);
            content.add(attr);
      }
    }
    
    return content;
  }
    
  public static CommentedValues getValues(INode node, lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions writeOptions, lorlara.tresos.lib2.util.OperationStatus status)
  {
    // No restriction is passed to the hook, and verifyValue adds none, so every value the hook
    // returns is kept.
    lorlara.tresos.lib2.util.Restriction restriction = null;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, writeOptions, status);
    if(!status.isOk()){
      return null;
    }
    
    if(cValues != null) {
        java.util.List<String> verifiedValues = new java.util.ArrayList<String>();
        String[] values = cValues.getValues();
        if(values != null) {
            for(String value : values) {
              if(verifyValue(node, ATTR_NAME, value, writeOptions, status))
                verifiedValues.add(value);
              // Stops at the first status failure and discards all values gathered so far.
              if(!status.isOk()){
                return null;
              }
            }
        }
        // The hook's array is replaced by the filtered copy; a null array becomes an empty one.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }
        
        /**
         * Returns true on both paths, so it never drops a value or reports a violation.
         */
        public static boolean verifyValue(INode node, final String attribName, String value, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status)
        {
          if(!options.isValidationEnabled()) {
            return true;
          }
            
          return true;
         }
  
  
    /**
     * S and T are ignored, while BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL are routed to
     * the VARIATION_NOT_SUPPORTED reader.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
      
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, 
          final OperationStatus status) {
    // Names absent from the map, such as any unlisted attribute, yield null.
    return s_attributes.get(attrName);
  }
 
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions readOptions, final OperationStatus status) {
    final String tag = xmlNode.getLocalName();    
    
    // SYSC-STRING-REF and SYSC-REF children go to the VARIATION_NOT_SUPPORTED reader; any other
    // child tag returns null.
    if(tag.equals("SYSC-STRING-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    } else if(tag.equals("SYSC-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }    
    
    return null;
  }

    @Override
    public Object endElement(final IXMLParser reader, final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions readOptions, final OperationStatus status) {
            Object ret = null;
            // ATTR_NAME is a non-empty constant, so the else branch is the one that runs.
            if (ATTR_NAME.equals("")) {
                ret = null;
            } else {
                try {
                    String value = xmlNode.getContent();

                    // Missing text content becomes an empty string, so the attribute is still
                    // created with the single value {""}.
                    if (value == null)
                        value = "";
                    // Example: element text "1" produces an attribute named LOWER-MULTIPLICITY
                    // holding {"1"}.
                    ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
                } catch (InvalidOperationException ex) {
                    // Factory errors are copied into status and the element yields null.
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
            return ret;
        }

  @Override
  public Object parentParsedPre(Object result, final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions readOptions, OperationStatus status) {
    // Both parent-parsed callbacks pass the result straight to the asc402 hook and return whatever
    // it gives back.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, readOptions, status);
  }
  @Override
  public Object parentParsedPost(Object result, final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions readOptions, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, readOptions, status);
  }
    
}
