/*
 * Reads and writes the DEFAULT-VALUE element of a boolean parameter definition and maps it to the
 * data-model attribute DEFAULT. Writing runs write, then getValues, then the
 * DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF hook, which gets no restriction, then verifyValue for each
 * value, and finally builds one DEFAULT-VALUE Content with at most one value. Reading turns the
 * element text, after the same hook's getValue, into a single-valued DEFAULT attribute.
 * Variant-related attributes and the SYSC-STRING-REF and SYSC-REF children go to the
 * variation-not-supported reader, while S and T are ignored. Each step stops with null once the
 * shared OperationStatus is not OK.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***************************************************************************
 *
 * Reader and writer for the DEFAULT-VALUE element of a boolean parameter.
 **************************************************************************/
@Customized
public class DEFAULT_VALUE implements
IGenericReader, IXSDAttributeContainer
{

  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

  public static final String TAG = "DEFAULT-VALUE";
  
  /**
   * The data-model attribute both read and written: endElement creates it, and getValues asks the
   * hook for it.
   */
  public static final String ATTR_NAME = "DEFAULT"; 

  // attributes
	private static final Map<String, IXSDAttributeReader> s_attributes = 
	  new HashMap<String, IXSDAttributeReader>(8);
	static {	  
	  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	  // These four attributes map to the variation-not-supported reader rather than being ignored,
	  // so their handling is up to that reader.
	  s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
	  s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
	  s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
	  s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	
  public static Content write(
      INode node,
      WriterOptions options,
      OperationStatus status)
  {

    // *** get values of attribute from node and/or customizing ***
    CommentedValues attrValues =
      getValues(node, options, status); 
    // This also returns null when status was already not OK on entry, since getValues checks
    // status right after the hook.
    if (!status.isOk())
    {
      return null;
    }
    // write out only if there was a value
    if (attrValues == null)
    {
      return null;
    }
    
    // A boolean default allows one value; two or more record an occurrence violation and write
    // nothing.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    

    // *** write value to XML ***
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
		// Each kept value becomes a DEFAULT-VALUE child holding just the text, with no XML
		// attributes.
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
    // No restriction is passed to the hook, and verifyValue checks none either.
    Restriction restriction = null;
    
    CommentedValues cValues = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, 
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
	        // verifyValue returns true in both of its branches, so every hook value is kept; the
	        // loop still stops on a non-OK status.
	        if (verifyValue(node, ATTR_NAME, value, options, status)) {
	          verifiedValues.add(value);
	        }
			if (!status.isOk())
			{
			  return null;
			}
          }
        }
        // The hook's values are replaced by the kept copy; for example, hook values ["true"] come
        // back unchanged.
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
	// Validation on or off gives the same result, since there is no restriction to check.
	if (!options.isValidationEnabled()) {
	  return true;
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
          String tag = xmlNode.getLocalName();
          // Variant condition references inside the value go to the variation-not-supported
          // reader; every other child element gets null.
          if(tag.equals("SYSC-STRING-REF"))
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
          if(tag.equals("SYSC-REF"))
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
		return null;
	}
	
	
	@Override
	public Object endElement(
		IXMLParser parser,
	    XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
	{
	  Object ret = null;  
      // ATTR_NAME is the constant DEFAULT, so this branch always runs.
      if ( !ATTR_NAME.equals("") )
      {
        try
        {
          // *** read value from XML element ***
          String value = xmlNode.getContent();

          // customized value handling
          value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
          
            
          if (status.isOk()) {
            // A null value from the hook yields no attribute; otherwise the hook's value, for
            // example "true", becomes a one-element DEFAULT attribute.
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String [] {value});
          }    		     		
        }
        catch (InvalidOperationException ex)
        {
          // A failure from the hook or the factory is turned into a status entry and a null result
          // instead of propagating.
          status.addStatus(ex.getStatus());
          return null;
        }        
      }    
      
    // This is still null when status was not OK after the hook, even if text was read.
    return ret;
	}

}
