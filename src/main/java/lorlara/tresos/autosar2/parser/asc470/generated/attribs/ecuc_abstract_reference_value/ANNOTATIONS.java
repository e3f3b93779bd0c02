package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/***
* Implements AUTOSAR 4.x attribute of type ecuc-abstract-reference-value. 
***/
@Customized
public class ANNOTATIONS implements IGenericReader
{
    /**
     * Generates an instance of this class.
     */
    public static final ANNOTATIONS INSTANCE=new ANNOTATIONS();
    /**
     * Nill constructor.
     */
    public ANNOTATIONS(){}
        
    /**
     * Writing method.
     * @param node a data node
     * @param options writing options
     * @param status status of the operation
     * @return metadata or null in the case of an error
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // Writing is delegated entirely to the asc403 hook. This class adds no checks of its own
        // before or after it.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node,options,status);
    }    
    
    
    /**
     * Returns the verification status.
     * @param node the node
     * @param attribName the name of this attribute
     * @param value the value to be verified
     * @param options the writer options
     * @param status the operation status
     * @return if the value is verifiable
     */
    public static boolean verifyValue(INode node,String attribName,String value,AbstractWriterOptions options,OperationStatus status)
    {
        // This always returns true. Annotation content is not validated here, whatever the options
        // say.
        if(!options.isValidationEnabled())
        	return true;
        return true;
    }
    /**
     * The tag name of the complex element
     */
    public static final String TAG="ANNOTATIONS";
        
    /**
     * The corresponding attribute name in the data model
     */
    public static final String ATTR_NAME="";

    public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        // Child elements are resolved by the asc403 hook, not by a local tag table.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode,options,status);
    }

    public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
         Object attr= null;
        // The hook receives a null attribute and produces the result object from the XML node
        // alone.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(attr,xmlNode,options,status);
    }
}
