/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element, mapping it to
 * ContainerSchemaNode data-model nodes. On read, the parser asks startAttribute and startElement
 * for readers looked up in two static tables, then the XML-based endElement creates the node, and
 * the object-based endElement passes it on to the PARAM_CONF_CONTAINER_DEF hook. On write, write
 * gathers the nodes to emit through getNodesFromParent, which flattens list nodes, and doWrite
 * turns each one into Content whose children follow a fixed order, followed by its XSD attributes.
 * A single OperationStatus is threaded through all calls, and most steps return null as soon as it
 * is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    /**
     * Shared reader instance; the constructor is protected, so callers use this object rather than
     * creating their own.
     */
    public final static ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

    /**
     * TAG names the element emitted by doWrite; CLASS and TYPE are passed to createNode on read
     * and to the hook's shallWrite on write, and TYPE is the fallback when the XML carries no TYPE
     * attribute.
     */
    public final static String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
    public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public final static String TYPE = "IDENTIFIABLE";
    
    /**
     * Attribute readers keyed by attribute name: S and T map to IGNORE_ELEMENT, so they are
     * accepted but produce nothing, and any name not in the map makes startAttribute return null.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Child readers keyed by the element's local name, as used by startElement and copied by
     * getChildReaders.
     */
    private final static Map<String, IGenericReader> s_children;

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(32);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);

        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);

        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

        // ignored elements
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        // Both INTRODUCTION and ANNOTATIONS are recognised but read by IGNORE_ELEMENT, so their
        // content does not reach the data model.
        s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);

        // The hook receives the table only after all generated entries are in place, so any
        // children it adds sit alongside the full set.
        PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }
    
    protected ECUC_PARAM_CONF_CONTAINER_DEF() {
    	super();
    }
    
    // *************************
    // *       W R I T E       *
    // *************************

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Content stays null until the first non-empty entry, so a parent that yields nothing to
        // write makes write return null rather than an empty Content.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()) return null;
        for(INode node : nodes)
        {
        	Content entry = doWrite(node, options, status);
        	// A failure on any node discards every entry gathered so far, not only the failing
        	// one.
        	if(!status.isOk()) return null;
        	else if(entry != null && !entry.isEmpty()) {
        		if(content == null) content = new Content();
                content.add(entry);
           }
        }
        return content;
    }

    /**
     * Walks the parent's children recursively. List nodes are never returned themselves; their
     * contents are added in their place, so a parent holding one list of two containers plus one
     * direct container yields three nodes, in traversal order.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // The write-all-variants option decides which variant children Helper.getChildren returns.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // On error the partial list is returned, and callers are expected to check status
            // before using it.
            if(!status.isOk()) return children;
            // The shouldBeWritten filter runs before the list check, so an excluded list hides
            // everything inside it.
            if (!options.shouldBeWritten(child)) continue;

            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()) return children;
            }
            else
            {
	            // Whether a node counts as this element is decided by the hook, using this class's
	            // CLASS and TYPE.
	            if(shallWrite(child, options, status)) {
	                children.add(child);
	            }
	            if(!status.isOk()) return children;
            }
        }
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }


    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The desired index from the node is stored on the Content, letting the element keep its
        // intended position among siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // The order of these adds fixes the order of the child elements in the written XML.
        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(DESC.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk()) return null;

        content.add(ECUC_COND.write(node, options, status));
        if(!status.isOk()) return null;
        
        {
        	// The fully qualified name picks the customizing hook's LOWER_MULTIPLICITY, because
        	// the simple name refers to the generated attribute writer imported above.
        	Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
            Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
            if(!status.isOk()) return null;
            // A failed write returns above, so content_LOWER_MULTIPLICITY is set where it is
            // dereferenced here and below.
            if(comments_LOWER_MULTIPLICITY != null) {
            	content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        		content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
            }
            
            boolean skipLowerMultiplicity = false;
            
            // With default skipping enabled, a lower multiplicity whose first value is exactly "0"
            // is left out, while "1" or any other string is written; when the option is off, it is
            // always added.
            if (options.isSkipDefaultMultiplicityAttributes())
            {
                /* check if 0 */
                List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
                if (contents != null && !contents.isEmpty())
                {
                    String defaultLMValue = contents.get(0).getValue();
                    skipLowerMultiplicity = defaultLMValue.equals("0");
                }
            }

            if (!skipLowerMultiplicity)
            {
                content.add(content_LOWER_MULTIPLICITY);
            }

            // The upper multiplicity is added unconditionally; only the INFINITE flag below is
            // subject to default skipping.
            content.add(UPPER_MULTIPLICITY.write(node, options, status));
            if(!status.isOk()) return null;
        }
        
        boolean skipUpperMultiplicity = false;
        
        {
            // When default skipping is enabled, an UPPER-MULTIPLICITY-INFINITE whose first value
            // is exactly "1" is dropped; otherwise the content is added.
            Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
            
            if (options.isSkipDefaultMultiplicityAttributes())
            {
                /* check if 1 */
                List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
                if (contents != null && !contents.isEmpty())
                {
                    skipUpperMultiplicity = contents.get(0).getValue().equals("1");
                }
            }
            
            if (!skipUpperMultiplicity)
            {
                content.add(content_UPPER_MULTIPLICITY_INFINITE);
                if (!status.isOk()) return null;
            }    
            
        }
        
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(PARAMETERS.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(REFERENCES.write(node, options, status));
        if(!status.isOk()) return null;
        
        content.add(SUB_CONTAINERS.write(node, options, status));
        if(!status.isOk()) return null;

        // Attributes are computed after all children, passing null as the value.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) return null;

        // Returning null for an empty element lets write skip it entirely.
        return (content.isEmpty() ? null : content);
    }
    


    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
                                                       OperationStatus status)
    {
        // LinkedHashMap keeps attributes in insertion order for output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk()) return attributes;
        // No UUID value gives an empty map; two or more add a max-occurrence violation to status
        // and also return an empty map; exactly one puts that value under "UUID".
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    // *************************
    // *         R E A D       *
    // *************************

    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Unknown child names yield null from the table lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
                                              OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * Builds the node from the element's attributes: NAME is optional, so the name may be null,
     * and TYPE falls back to TYPE when absent.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        String name = null;
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            // optional
            String type = xmlNode.getAttribute("TYPE");
            if( type == null ) type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
           

            // A VALUE attribute is only applied when the created node is an IValueNode and the
            // attribute is present; otherwise it is ignored.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk()) return null;
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // The exception's status is copied into the shared status, and null is returned
            // instead of a node.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;

        return ret;
    }

    /**
     * Called with the object created by the XML-based endElement; all post-processing is done by
     * the hook.
     */
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    
    /**
     * A fresh HashMap copy is returned, so changes made by callers do not alter the static child
     * table.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
    	return new HashMap<String, IGenericReader>(s_children);
    }
}
