/*
 * Reads and writes the DESTINATION-REF element of a choice reference definition and maps it to the
 * data-model attribute REF, whose values are slash-separated paths checked against RESTRICTION.
 * Writing runs write, then getValues (the customizing hook DESTINATION_REF, then verifyValue for
 * each value), and emits one DESTINATION-REF Content per kept value. Each of those carries a DEST
 * XML attribute built by getXSDAttributes from the DEST class. Unlike single-valued elements,
 * write sets no upper limit on the number of values. Reading routes the DEST attribute to
 * DEST.INSTANCE, ignores S, T and BASE, sends INDEX to the indexed-reference-not-supported reader,
 * and turns the element text into a one-value REF attribute after the hook's getValue.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***************************************************************************
 *
 * Reader and writer for the DESTINATION-REF element of a choice reference.
 **************************************************************************/
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{

  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

  public static final String TAG = "DESTINATION-REF";
  
  public static final String ATTR_NAME = "REF"; 

  /**
   * A path is an optional leading slash followed by segments that start with a letter and go on
   * with letters, digits or underscores, each 1 to 1025 characters long. /Pkg/Mod_1 fits the
   * pattern, while 1Pkg and /Pkg//Mod do not.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  // attributes
	private static final Map<String, IXSDAttributeReader> s_attributes = 
	  new HashMap<String, IXSDAttributeReader>(8);
	static {	  
	  // DEST is the only attribute with its own reader; the write side mirrors it through
	  // getXSDAttributes.
	  s_attributes.put("DEST", DEST.INSTANCE);
	  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
	  // Indexed references go to the not-supported reader instead of being ignored.
	  s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	
  public static Content write(
      INode node,
      WriterOptions options,
      OperationStatus status)
  {

    // *** get values of attribute from node and/or customizing ***
    CommentedValues attrValues =
      getValues(node, options, status); 
    // This is also hit when status was not OK on entry, since getValues checks status right after
    // the hook.
    if (!status.isOk())
    {
      return null;
    }
    // write out only if there was a value
    if (attrValues == null)
    {
      return null;
    }
    

    // *** write value to XML ***
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // There is no occurrence check here: each kept value becomes its own element, so three values
    // yield three DESTINATION-REF children.
    if (values != null) {
      for (String attrValue : values) {
		// The DEST attributes are rebuilt for every value; a DEST error inside getXSDAttributes
		// leaves a partial map, and the status check below then drops the whole Content.
		Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
		if (!status.isOk()) {
		  return null;
		}		  
		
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
    
    // The hook is handed RESTRICTION together with the node; a null result means nothing is
    // written.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, 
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
	        // With hook values ["/A/B", "9x"] and validation on, "/A/B" is kept and "9x" records a
	        // restriction violation and is left out. If that violation makes status not OK, the
	        // whole result is dropped instead.
	        if (verifyValue(node, ATTR_NAME, value, options, status)) {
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
	// With validation off, every path passes unchecked and no status is added.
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


  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // Insertion order is kept, so the attributes are written in the order they are put.
    Map<String, String> attributes = new LinkedHashMap<String, String>();  
    
    // DEST attribute
    {
      CommentedValues values = 
        DEST.getValues(node, options, status);
      // On error the empty map is returned; write's own status check then discards it.
      if (!status.isOk())
      {
        return attributes;
      }
      // No DEST value means no DEST attribute, but the element is still written.
      if (values != null && values.size() > 0)
      {
        if (values.size() > 1)
        {
          // Two or more DEST values record an occurrence violation and return the map without
          // DEST.
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
          return attributes;
        }
        // The single DEST value becomes the DEST attribute.
        attributes.put("DEST", values.getValues()[0]);
      }
    }               

    return attributes;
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
	  Object ret = null;  
      // ATTR_NAME is the constant REF, so this branch always runs.
      if ( !ATTR_NAME.equals("") )
      {
        try
        {
          // *** read value from XML element ***
          String value = xmlNode.getContent();

          // customized value handling
          value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
          
            
          if (status.isOk()) {
            // A null value from the hook yields no attribute; otherwise the hook's value, for
            // example "/Pkg/Mod_1", becomes a one-element REF attribute. RESTRICTION is not
            // checked on this path.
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
