package lorlara.tresos.autosar2.parser.asc31.generated.attribs.choice_reference_param_def.destination_refs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.choice_reference_param_def.destination_refs.destination_ref.DEST;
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

/**
 * This class represents the XML tag <b>DESTINATION-REF</b> (attribute definition).<br>
 * <p>
 * <table style="position:relative;float:right;" border="1"><caption>Attribute Customization</caption>
 * <tr><td><i>Customization target</i></td><td><i>Attribute</i></td></tr>
 * <tr><td>Hook: @Customized</td><td>ATTR_NAME</td></tr>
 * </table>
 * <table style="position:relative;float:right;" border="1"><caption>Subelement Customization</caption>
 * <tr><td><i>Customization target</i></td><td><i>Subelements</i></td></tr>
 * <tr><td>Hook: @Customized</td><td>DEST</td></tr>
 * </table>
 * <h3>XML Documentation:</h3>
 * <ul>
 * <li>XML element: DESTINATION-REF</li>
 * <li>XML attribute set:</li>
 * <ul>
 * 		 <li>DEST</li>
 * </ul>
 * </ul><br>
 * For this purpose the following classes exist:
 * <ul>
 * <li>IGenericReader
 * <li>IXSDAttributeContainer
 * </ul>
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Constant that represents an <code>DESTINATION_REF</code> instance.<br>
   */
  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

  /**
   * XML tag name.<br>
   */
  public final static String TAG = "DESTINATION-REF";

  /**
   * Defined attribute nod name.<br>
   */
  public final static String ATTR_NAME = "REF";

	/**
	 * Restriction for this attribute.<br>
	 */
	public static final Restriction RESTRICTION = new Restriction("" , "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  // XSD Attributes
  private static final Map<String, IXSDAttributeReader> s_attributes;


  /**
   * Maps an XML attribute name to its reader, so startAttribute can hand DEST to the parser; any
   * name not put here yields null from startAttribute.
   */
  static
  {
    
    // Initialize attributes
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put(DEST.TAG, DEST.INSTANCE);
    
  }

  /**
   * Builds one DESTINATION-REF tag per verified value, each carrying the same DEST attribute set;
   * returns null when the status is already failed or there is nothing to write.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    //get value to set        
    CommentedValues attrValues = DESTINATION_REF.getValues(node, options, status);

    // A failing status aborts the whole write, so no partial content is returned.
    if(!status.isOk())
      return null;

    if(attrValues == null) // has AS default or no value at all
    {
      return null;
    }

    String[] values = attrValues.getValues();

    // return one tag for each value.
    Content content = new Content();
    // The comments attach to the surrounding container, not to each tag, so several values share
    // one pre and one post comment.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if(values != null)
    {
      for(String attrValue : values)
      { 
        // DEST is resolved per value but from the same node, so every emitted tag gets the same
        // DEST attribute.
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        // getXSDAttributes reports errors only through the status, so it must be checked before
        // the tag is added.
        if(!status.isOk())
          return null;

        content.add(attr);
      }
    }

    return content;
  }

  /**
   * Reads the REF values through the customization hook and keeps only those that pass
   * verifyValue; the CommentedValues object is modified in place and returned.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF inst = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE;
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = inst.getValues(node, ATTR_NAME, restriction, options, status);
		
		if(!status.isOk())
			return null;
		if(cValues == null)
			return null;
		
		//now verify the values individually
		List<String> verifiedValues = new ArrayList<String>();
		String[] values = cValues.getValues();
		if(values != null)
		{
			for(String value : values)
			{
				//otherwise we don't want this value
				if(verifyValue(node, ATTR_NAME, value, options, status))
					verifiedValues.add(value);
        
				// Checked after every value because verifyValue adds a status entry when a value
				// is rejected; if that entry makes the status fail, the rest of the values are
				// abandoned.
				if(!status.isOk())
					return null;
			}
		}
		// Rejected values are dropped rather than written, so the result may be an empty array
		// while comments are kept.
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		
		return cValues;
	}

  //value verifier method
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off, every value passes unchecked, including ones that break the path
    // pattern.
    if(!options.isValidationEnabled()) return true;
    
		//get Restriction and verify
		if(!RESTRICTION.isValid(value))
		{
			//Value does not match its restriction.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
  }

  /**
   * Returns an ordered map so attributes appear in insertion order in the written tag; on error it
   * still returns a (possibly empty) map, so callers must check the status.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    // write XSD attribute DEST 
    CommentedValues values = DEST.getValues(node, options, status);
    if(!status.isOk())
      return attributes; // no need to continue - error occurred.

    // A null or empty DEST result simply omits the attribute.
    if(values != null && values.size() > 0)
    {
      // Usage of this attribute is restricted to a CommentedValues Object holding only ONE value.
      if(values.size() > 1)
      {
        // value DEST violates max occurrence attribute
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(lorlara.tresos.autosar2.parser.asc31.generated.attribs.choice_reference_param_def.destination_refs.destination_ref.DEST.TAG, 1, node));
        return attributes; // no need to continue - error occurred.
      } 
      else 
      {
        // Only reached when exactly one value exists, so index 0 is always present.
        attributes.put(lorlara.tresos.autosar2.parser.asc31.generated.attribs.choice_reference_param_def.destination_refs.destination_ref.DEST.TAG, values.getValues()[0]);
      }
    }

    return attributes;
  }

  //
  // Interface implementations
  //

  //IGenericReader
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }
  
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }
  
  /**
   * Turns the element text into a REF attribute node after the hook has had a chance to change or
   * suppress it.
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // if XML attribute REF is defined, parse it as internal AS data node.
    if(!"".equals(ATTR_NAME))
    {
      try
      {
        String attrValue = xmlNode.getContent();
        //attribute value customization
        attrValue = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, attrValue, options, status);
        // The hook may reject the value through the status; a null from the hook means no
        // attribute is created.
        if(!status.isOk()) return null;
        //attribute value customization end
        return attrValue == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{attrValue});
      }
      catch(InvalidOperationException ex){
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }
}
