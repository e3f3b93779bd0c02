/*
 * Handles the VARIATION-POINT element without mapping it to a node attribute of its own. Writing
 * and the final reading step are both handed to the asc402 VARIATION_POINT hook, which on reading
 * gets a null result together with the XML node. While reading, startAttribute gives the ignore
 * reader to the attribute names S and T, and startElement gives it to a fixed set of known child
 * element tags. verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is ca. representation of the complexType VARIATION_POINT.<br><br>
 * 
 * <b>Derived from type:</b><br>
 * <code>anonymus. derived from tag: VARIATION-POINT</code><br><br>
 * 
 * <b>Restriction:</b>: <i>none</i>(cannot occur in XML File)<br><br>
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * The INSTANCE variable holds the default instance of this class
	 */
	public final static VARIATION_POINT INSTANCE = new VARIATION_POINT();	
	public final static String TAG = "VARIATION-POINT";
	public final static String ATTR_NAME = "";
	
	/**
	 * Filled once by the static initializer with S and T, so other names give null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
// ======================== 70 =============================== 

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_writer_body"/>

// $JUMPMARK_WRITE$

    public static Content write (INode node, WriterOptions options, OperationStatus status) 
    {
	//  custom method start ###END###
	return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
    }
// <END/>

// ======================== 60 =============================== 

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_verify_value"/>
	// $JUMPMARK_VERIFY_VALUE$
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status){
		// The result is true whether validation is enabled or not, so no value is ever rejected
		// here.
		if (!options.isValidationEnabled()) return true;
		// custom method start ###END###
		return true;
	}
// <END/>

//static initializer
	static {
		 
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
/*-------------------- READER ----------------*/
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		 return s_attributes.get(attrName);
	}
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
	  	// Tags are compared by XMLNode.getLocalName using String.equals, which is case-sensitive;
	  	// e.g. DESC is ignored, while Desc falls through to null.
	  	String tag = xmlNode.getLocalName();
        if (tag.equals("SHORT-LABEL"))
        {
        	// SHORT-LABEL, DESC, BLUEPRINT-CONDITION, FORMAL-BLUEPRINT-CONDITION, SW-SYSCOND,
        	// POST-BUILD-VARIANT-CONDITIONS and SDG all get the shared ignore reader, and the
        	// order of the checks does not matter because the tags are distinct.
        	return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("DESC"))
        {
        	return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("BLUEPRINT-CONDITION"))
        {
        	return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("FORMAL-BLUEPRINT-CONDITION"))
        {
        	return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("SW-SYSCOND"))
        {
        	return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
        {
        	return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("SDG"))
        {
        	return ASParserFactory.IGNORE_ELEMENT;
        }
		// Any other child tag gets null, as startElement does for every tag in IS_AUTO_VALUE and
		// DEFINITION_REF.
		return null;
	}
/*--------------------------------------------*/
// <END/>

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_reader_endElement"/>

// $JUMPMARK_END_ELEMENT$

/*-------------------- READER ----------------*/
    @Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// ret stays null, so the hook's endElement alone decides what reading this element yields.
		Object ret = null;
			
		
        // custom method start ###END###
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
    }
/*--------------------------------------------*/
// <END/>    

}
