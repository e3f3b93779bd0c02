/*
 * Maps the ECUC-MODULE-DEF XML element to and from a ContainerSchemaNode of type "MODULE-DEF". On
 * reading, the parser asks startAttribute and startElement for a reader by name from the two
 * static maps, and endElement then builds the node and passes it through the customizing hook. On
 * writing, write gathers matching nodes with getNodesFromParent and turns each one into an element
 * with doWrite, appending the children in a fixed order. Every step checks the shared
 * OperationStatus, and once it is not ok the method returns null (or a partial node list), so
 * callers must check the status themselves.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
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
public class ECUC_MODULE_DEF
        implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
    /**
     * Shared reader instance; the constructor is protected, so the parser is expected to use this
     * singleton.
     */
    public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();
    /**
     * TAG names the element that doWrite emits, while TYPE serves both as the node-type filter in
     * shallWrite and as the fallback type when the XML carries no TYPE attribute.
     */
    public static final String TAG = "ECUC-MODULE-DEF";
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "MODULE-DEF";
    
    /** all available XSD attributes */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    
    /** all available children elements */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            32);
    
    static {
        // The S and T attributes map to the ignore reader, so only UUID is carried into the model.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE",
                UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE);
        s_children.put("SUPPORTED-CONFIG-VARIANTS",
                SUPPORTED_CONFIG_VARIANTS.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);    
        // INTRODUCTION and ANNOTATIONS are accepted but ignored, and VARIATION-POINT is routed to
        // its own dedicated reader instead of being left unknown.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ANNOTATIONS",  ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT",
                ASParserFactory.VARIATION_NOT_SUPPORTED);
        // The customizing hook runs after all defaults are registered, so any entry it puts under
        // an existing key replaces the default reader.
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.addSupportedChildren(s_children);
    }
    
    /** constructor */
    protected ECUC_MODULE_DEF() {
        // prevent instantiation
    }
    
    /**
     * Returns null both on failure and when no node yields non-empty content; otherwise it returns
     * one wrapper holding one element per node, in the order getNodesFromParent found them.
     */
    public static Content write(INode parent, WriterOptions options,
            OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // The wrapper is created lazily, so a parent with no writable module definitions
            // produces null rather than an empty Content.
            if(entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            } 
        }
        return content;
    }
    
    /**
     * Flattens list nodes recursively, so a parent holding a list with two MODULE-DEF containers
     * and one other container yields just those two containers. On a failed status it returns what
     * it has collected so far.
     */
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // The options filter runs before the list check, so a list that is filtered out hides
            // its whole subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                if(shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }


    /**
     * Matches a node only when it is a ContainerSchemaNode whose node type equals "MODULE-DEF";
     * the options and status are not consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return (node instanceof ContainerSchemaNode) && (TYPE.equals(node.getNodeType()));
    }

    public static Content doWrite(INode node, WriterOptions options,
            OperationStatus status) {
        // The desired index from Helper is stored in the Content, which keeps the node's position
        // among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Children are appended in the order below, and any failure returns null so that a
        // half-built element is never handed back.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }      
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }      
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }      
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }      
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }      
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // the following section adds the LOWER_MULTIPLICITY tag for ECUC_MODULE_DEF only if needed
        // (only because '0' is default LOWER_MULTIPLICITY value)
        Comments comments_LOWER_MULTIPLICITY = 
                lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status );
        // The status is checked right after this write, because the result is dereferenced below
        // when comments exist and when the skip option is on.
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // Pre- and post-comments from the multiplicity hook are attached before the skip decision,
        // so they disappear along with the tag when it is skipped.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // With the skip option on, the tag is omitted only when its first value is exactly "0";
        // for example, "0" is skipped and "1" is written. When there is no value, or the option is
        // off, it is always added.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            // test the default value condition
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        } 
        
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Follows the same pattern for the infinite flag: with the option on, a first value of "1"
        // drops the tag, and any other value keeps it.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            // test the default value condition
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }

        
        // Reference, variants and containers come last, each with the usual abort on a failed
        // status.
        content.add(REFINED_MODULE_DEF_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Attributes are set after all children and hold at most the UUID.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An element with nothing in it becomes null, and write then drops it.
        return ((content.isEmpty()) ? null : content);
    }
    
    /**
     * Builds the attribute map from the UUID values. A node with more than one UUID records a
     * max-occurrence violation and returns an empty map, and the value parameter is not read.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value,
            WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk()) {
            return attributes;
        }
        if(values!=null && values.size()>0) {
            if(values.size()>1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * Looks up by local name; an unregistered name gives null from the map.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }


    /**
     * An attribute missing from s_attributes gives null, just as an unknown child element does.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Hands an already created object to the customizing hook's post-parse step without any other
     * processing.
     */
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options,
            OperationStatus status) {
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    /**
     * Creates the model node from the NAME attribute (null if absent) and the TYPE attribute
     * (defaulting to "MODULE-DEF"). A VALUE attribute is applied only when the factory returns an
     * IValueNode, and a factory InvalidOperationException becomes a status entry with a null
     * result.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        INode ret = null;
        INode node;
        Object object;
        String value;
        String name = null;
        if(xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            String type = xmlNode.getAttribute("TYPE");
            if(type==null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        object = ret;
        // The hook's return value, which may differ from the created node, is what the parser
        // receives.
        object = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(object, xmlNode, options, status); 
        return object;
    }


    /**
     * Returns a copy, so callers cannot alter the shared static map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
