/*
 * Writes one IMPLEMENTATION-CONFIG-CLASS element for each node that the asc30 customizing hook
 * selects under a parent, and reads those elements back. doWrite builds each element from the
 * CONFIG-CLASS and CONFIG-VARIANT writers, with an index taken from the node. write collects every
 * non-empty element and sets no occurrence limit. Node selection, endElement and both
 * parent-parsed callbacks forward to the asc30 hook class of the same simple name, reached through
 * its INSTANCE. Attributes S and T are read with the ignore reader, and other attribute names give
 * null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.implementation_config_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.implementation_config_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All custom behaviour lives in the asc30 hook; this class only forwards its arguments and returns
 * the hook's result unchanged.
 */
@Customized
public class IMPLEMENTATION_CONFIG_CLASS
    implements IGenericReader , IXSDAttributeContainer , IParentParsedHook {
    
    /**
     * Do only once instansiation.
     */
    public static final IMPLEMENTATION_CONFIG_CLASS INSTANCE = new IMPLEMENTATION_CONFIG_CLASS();

    public static final String TAG =  "IMPLEMENTATION-CONFIG-CLASS" ;


    private static final Map <String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    /**
     * Maps CONFIG-CLASS and CONFIG-VARIANT to their readers; startElement looks names up here, and
     * getChildReaders returns a copy.
     */
    private static final Map <String, IGenericReader> s_children;

    static {

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_children = new HashMap<String, IGenericReader> (2);
        s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
        s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);

    }

	protected IMPLEMENTATION_CONFIG_CLASS() {}

    /**
     * Every selected node that yields non-empty content is added in the order the hook returned
     * it. A failed status at any step discards everything collected so far and returns null.
     */
    public static Content write(INode   parent, WriterOptions options, OperationStatus status)
    {
		Content 	content = null;
        Content     childContent = null;

        List<INode>  nodes = getNodesFromParent( parent, options, status);

        if (!status.isOk()) {
            return null;
        }

        for (INode n : nodes) {

            childContent = doWrite(n, options, status);

            if (!status.isOk()) {
                return null;
            }
			/* null return means the preconditions were not fullfilled */
			if (childContent == null) {
				continue;
			}
			
            if ((childContent != null) && (!childContent.isEmpty())){
                if (content == null) {
                    content = new Content();
                }
                content.add(childContent);
            }
        }

        // Null here means no selected node produced content, so the parent container ends up empty
        // and is dropped.
        return content;
    }

    public static List<INode> getNodesFromParent(INode   parent, WriterOptions options, OperationStatus status)
    {
        
        // The hook decides which nodes under parent become elements. The two null arguments are
        // passed as they stand, and write checks status right after this call.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE.getNodesFromParent(
                                            		parent, null, null, options,  status);
        

    }

    public static Content doWrite(INode   n, WriterOptions options, OperationStatus status)
    {

        	// The position comes from the node through Helper.getDesiredIndex, so each element can
        	// carry its own index rather than a fixed one.
        	int desiredIndex = Helper.getDesiredIndex(n);

        Content content = new Content(TAG, desiredIndex);

        // CONFIG-CLASS is written before CONFIG-VARIANT, and both read from the same node n.
        content.add(CONFIG_CLASS.write(n,    options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(CONFIG_VARIANT.write(n,    options, status));

        if (!status.isOk()) {
            return null;
        }

        // A node with neither CONFIG-CLASS nor CONFIG-VARIANT output returns null, and write skips
        // it.
        if (content.isEmpty()) {
            return null;
        }

        return content;
    }




    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        // ret stays null, so the hook receives no earlier result, and whatever it returns becomes
        // this element's parse result.
        Object ret = null;
        

        

        /* Delegate to the customizing hook. */    
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE.endElement( ret,  xmlNode, options, status);
         
    }

    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        // Passes result, node, options and status to the hook unchanged and returns its value as
        // is.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPre( result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        // Same forwarding as parentParsedPre, for the stage after the parent has been parsed.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPost( result, xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        // return cloned collection to avoid modifications on the original one
        return new HashMap<String, IGenericReader>(s_children);
    }
}
