package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * This class is ca. representation of the complexType ANNOTATIONS.<br><br>
 * 
 * <b>Derived from type:</b><br>
 * <code>anonymus. derived from tag: ANNOTATION-TYPE</code><br><br>
 * 
 * <b>Restriction:</b>: <i>none</i>(cannot occur in XML File)<br><br>
 */
@Customized
public class ANNOTATIONS implements IGenericReader
{
	/**
	 * The INSTANCE variable holds the default instance of this class
	 */
	public final static ANNOTATIONS INSTANCE = new ANNOTATIONS();	
	/**
	 * Element tag name as it appears in the XML file; the reader and writer both key on this
	 * string.
	 */
	public final static String TAG = "ANNOTATIONS";
	/**
	 * Empty attribute name means this element maps to no data-model attribute, so no value is read
	 * or written here.
	 */
	public final static String ATTR_NAME = "";
	
// ======================== 70 =============================== 

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_writer_body"/>
// $JUMPMARK_WRITE$
    public static Content write (INode node, WriterOptions options, OperationStatus status) 
    {
	//  custom method start ###END###
	return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
    }
// <END/>

// ======================== 60 =============================== 

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_verify_value"/>
	// $JUMPMARK_VERIFY_VALUE$
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status){
		// With validation off every value passes; with it on this still accepts everything, since
		// no restriction applies.
		if (!options.isValidationEnabled()) return true;
		// custom method start ###END###
		return true;
	}
// <END/>

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_reader_class_body"/>

// $JUMPMARK_CLASS_BODY$

/*-------------------- READER ----------------*/
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
        //  custom method start ###END###
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
    }
/*--------------------------------------------*/
// <END/>

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_reader_endElement"/>

// $JUMPMARK_END_ELEMENT$

/*-------------------- READER ----------------*/
    @Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// No attribute is created from the content; the null result is handed to the hook, which
		// decides what to return.
		Object ret = null;
			
		
        // custom method start ###END###
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
    }
/*--------------------------------------------*/
// <END/>    

}
