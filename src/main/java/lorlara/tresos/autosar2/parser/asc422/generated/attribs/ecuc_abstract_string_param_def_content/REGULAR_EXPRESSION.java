/*
 * Reads and writes the REGULAR-EXPRESSION element of a string parameter definition, and hands both
 * value lookup and element reading to the customizing hook class of the same simple name. On the
 * write side, write calls getValues, which asks the hook for the node's values, filters each one
 * through verifyValue against RESTRICTION and returns the rest. write then wraps at most one value
 * in a Content that carries the hook's pre- and post-comments. On the read side, the parser asks
 * startAttribute about each XML attribute, startElement about each child element, and endElement
 * once the element closes. Each write step checks the shared OperationStatus and returns null once
 * it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***************************************************************************
 *
 * Reader and writer for the REGULAR-EXPRESSION element.
 **************************************************************************/
@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer
{

  /**
   * Single shared reader; the class has no instance fields, so this one instance can serve every
   * parse.
   */
  public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();

  public static final String TAG = "REGULAR-EXPRESSION";
  
  public static final String ATTR_NAME = ""; 

  public static final Restriction RESTRICTION = new Restriction(ATTR_NAME, "", -1);
  
  // attributes
	private static final Map<String, IXSDAttributeReader> s_attributes = 
	  new HashMap<String, IXSDAttributeReader>(2);
	static {	  
	  // S and T are accepted and routed to the ignore reader; any other attribute name gets null
	  // from startAttribute.
	  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	
  public static Content write(
      INode node,
      WriterOptions options,
      OperationStatus status)
  {

    // *** get values of attribute from node and/or customizing ***
    CommentedValues attrValues =
      getValues(node, options, status); 
    // This is also hit when status was already not OK on entry, because getValues checks status
    // right after the hook call, so callers must pass an OK status to get output.
    if (!status.isOk())
    {
      return null;
    }
    // write out only if there was a value
    if (attrValues == null)
    {
      return null;
    }
    
    // At most one value may be written; with two values an occurrence violation is recorded and
    // nothing is emitted.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    

    // *** write value to XML ***
    String[] values = attrValues.getValues();
    Content content = new Content();
    // Hook comments go on the wrapper Content, not on each child element.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
		// Each value becomes its own REGULAR-EXPRESSION child with no XML attributes.
		Content attr = new Content(TAG, attrValue);
		
		content.add(attr);        
      }
    }
    return content;
  }


  public static CommentedValues getValues(
	  INode node,
      WriterOptions options,
      OperationStatus status)
  {
    Restriction restriction = RESTRICTION;
    
    // The hook is handed RESTRICTION together with the node; a null result means there is nothing
    // to write.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.getValues(node, ATTR_NAME, 
    	restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // value OK -> verify by restriction
    if (cValues != null)
    {
    	List<String> verifiedValues = new ArrayList<String>();
    	String values[] = cValues.getValues(); // possibly null
        if (values != null) {
          for (String value : values) {
	        // A rejected value is left out of the list; if the violation it records makes status
	        // not OK, the check below drops the whole result instead.
	        if (verifyValue(node, TAG, value, options, status)) {
	          verifiedValues.add(value);
	        }
			if (!status.isOk())
			{
			  return null;
			}
          }
        }
        // The hook's values are replaced by the verified ones, so write sees only the filtered
        // array.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues; // value returned by the hook

  }


  public static boolean verifyValue(
	INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status)
  {
	// With validation off, every value passes unchecked and no status is added.
	if (!options.isValidationEnabled()) {
	  return true;
	}

    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(
          ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
          RESTRICTION.toString()));
      return false;
    }

    return true;
  }


	@Override
	public IXSDAttributeReader startAttribute(
		String attrName, 
		XMLNode xmlNode,
		AbstractReaderOptions options,
		OperationStatus status
		)
	{
	  // Attribute names not in the map yield null.
	  return s_attributes.get(attrName);
	}


	@Override
	public IGenericReader startElement(
	  XMLNode xmlNode,
	  AbstractReaderOptions options,
	  OperationStatus status
	  )
	{
		// No child elements are handled here; every child gets null.
		return null;
	}
	
	
	@Override
	public Object endElement(
		IXMLParser parser,
	    XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
	{
      // *** customized value handling ***
    Object ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.endElement(
      parser, xmlNode, options, status);
    
    // The result, null included, comes straight from the customizing hook with no handling of its
    // own.
    return ret;
	}

}
