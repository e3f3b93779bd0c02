/*
 * Reads and writes the MODULE-DEF XML element and maps it to a ContainerSchemaNode of type
 * "MODULE-DEF". On write, write asks getNodesFromParent for the matching nodes, flattening list
 * nodes on the way, and then calls doWrite once per node. doWrite emits the child elements in a
 * fixed order and then the UUID attribute. On read, the parser gets a reader for each child
 * element and attribute from the static name maps, and endElement builds the node and passes it
 * through the ASC 2.0 hook. Every step reports through the shared OperationStatus and stops with
 * null or a partial result once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_def.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

/**
 <p>Reader and writer for the MODULE-DEF element.</p>
  */ 

@Customized
public class MODULE_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared stateless instance used as the reader; the protected constructor keeps other code
     * from making more outside subclasses and the package.
     */
    public static final MODULE_DEF INSTANCE = new MODULE_DEF();
    //
    public final static String TAG = "MODULE-DEF"; //$NON-NLS-1$
    /**
     * Node class passed to the factory in endElement; shallWrite also requires this class together
     * with TYPE when choosing nodes to write.
     */
    public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public final static String TYPE = "MODULE-DEF"; //$NON-NLS-1$
    //

    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Maps the local names of child elements to their readers; it is filled once in the static
     * initializer and after that is only read or copied.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        // S and T are mapped to the ignoring reader, so these attributes are accepted on read but
        // their values are dropped.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("UUID", UUID.INSTANCE); //$NON-NLS-1$

        // Capacity 16 leaves room for the ten entries below plus any that the hook adds.
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE); //$NON-NLS-1$
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE); //$NON-NLS-1$
        s_children.put("DESC", DESC.INSTANCE); //$NON-NLS-1$
        s_children.put("CATEGORY", CATEGORY.INSTANCE); //$NON-NLS-1$
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
        s_children.put("IMPLEMENTATION-CONFIG-VARIANT", IMPLEMENTATION_CONFIG_VARIANT.INSTANCE); //$NON-NLS-1$
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE); //$NON-NLS-1$
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE); //$NON-NLS-1$
        // ADMIN-DATA is read and discarded, and doWrite never emits it, so it is lost on a
        // read/write round trip.
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$

        // Children supported by the ASC 2.0 customization hook
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    protected MODULE_DEF() {
    }

    /**
     * Returns null, not an empty Content, when no node yields non-empty output. After any failure
     * it also returns null and drops output already built for earlier nodes.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        // The status must be checked here because a failure partway through collection leaves a
        // partial list.
        List<INode> children = getNodesFromParent(parent,options,status);
        if(!status.isOk()) {
            return null;
        }
        for (INode child: children) {
            Content subcontent = doWrite(child,options,status);
            if(!status.isOk()) {
                return null;
            }
            if ((subcontent != null) && !subcontent.isEmpty()) {
        		if(content == null) {
        			content = new Content();
        		}
                content.add(subcontent);
            }
        }
        return content;
    }

    /**
     * Depth-first collection. A ListDataNode or ListSchemaNode is never returned itself; its
     * members are collected recursively in their original order. shouldBeWritten is checked before
     * the list test, so a list it rejects hides all of its members.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> out =new ArrayList<INode>();
        // The write-all-variants option decides which children Helper returns for this parent.
        List<INode> children = Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status);
        if(!status.isOk()) {
            return out;
        }
        for (INode child: children) {
            if(!options.shouldBeWritten(child)) {
                continue;
            }
            if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
                out.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()) {
                    return out;
                }
            } else {
                if(shallWrite(child,options,status)) {
                    out.add(child);
                }
                if(!status.isOk()) {
                    return out;
                }
            }
        }
        return out;
    }

    /**
     * A node qualifies only if it is a ContainerSchemaNode and its node type equals "MODULE-DEF".
     * For example, a ContainerSchemaNode of type "CONTAINERS" is skipped. The options and status
     * arguments do not affect the result.
     */
    public static boolean shallWrite(final INode node,
                                     final WriterOptions options,
                                     final OperationStatus status) {
        return (node instanceof ContainerSchemaNode) && TYPE.equals(node.getNodeType());
    }

    /**
     * Builds a single MODULE-DEF element whose position comes from Helper.getDesiredIndex. The
     * order of the add calls sets the order of the child elements, so a new child must be inserted
     * at its place in that sequence. It returns null on failure, and also when the Content reports
     * empty after the children and attributes have been set.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // Each child writer reads its own data from the same node. A failed status from any one of
        // them discards the whole element.
        Content subcontent = SHORT_NAME.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = LONG_NAME.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = DESC.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = CATEGORY.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = LOWER_MULTIPLICITY.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = UPPER_MULTIPLICITY.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);


        subcontent = IMPLEMENTATION_CONFIG_VARIANT.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = REFINED_MODULE_DEF_REF.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        subcontent = CONTAINERS.write(node,options,status);
        if (!status.isOk()) {
            return null;
        }
        content.add(subcontent);

        // Attributes are attached after all children have been added. A duplicate UUID fails the
        // status and makes doWrite return null.
        content.setAttributes(getXSDAttributes(node, null, options,status));
        if (!status.isOk()) {
            return null;
        }
        return content.isEmpty()? null: content;
    }

    /**
     * Returns at most a single "UUID" entry. With no UUID values the map is empty. With two values
     * a max-occurrence status is added and an empty map is returned, so the caller must check the
     * status. The currNSURL argument is not read here.
     */
    public static Map <String, String> getXSDAttributes(final INode node, final String currNSURL, final WriterOptions options, final OperationStatus status) {
        Map <String, String> attributes =new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options,status);
        if(!status.isOk()) {
            return attributes;
        }
        if(values != null && values.size() > 0) {
            if(values.size()>1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node)); //$NON-NLS-1$
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]); //$NON-NLS-1$
        }
        return attributes;
    }

    //*************************************************************
    //*                                               XML READER  *
    //*************************************************************

    @Override
    public IGenericReader startElement(XMLNode node,
                                     AbstractReaderOptions options,
                                     OperationStatus status) {

        // Lookup by local name, so namespace prefixes do not matter. An element name not in the
        // map yields null.
        return s_children.get(node.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String name,
                                              XMLNode node,
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
       // Returns null for any attribute name other than S, T or UUID.
       return s_attributes.get(name);
    }

    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode node,
                             AbstractReaderOptions options,
                           OperationStatus status) {
        Object ret = null;
        INode newNode = null;
        String name = null;

        // NAME is optional; when it is absent, a null name goes to createNode.
        if(node.hasAttribute("NAME")) { //$NON-NLS-1$
            name = node.getAttribute("NAME"); //$NON-NLS-1$
        }

        try {
            String value;
            // A missing TYPE attribute falls back to "MODULE-DEF", so plain MODULE-DEF elements
            // get the default node type.
            String typeName = node.getAttribute("TYPE"); //$NON-NLS-1$

            if(typeName == null) {
                typeName = TYPE;
            }

            // createNode can throw InvalidOperationException, which the catch below turns into a
            // status entry and a null result.
            newNode = ASDataModelFactory.INSTANCE.createNode(name,CLASS,typeName);

            // The VALUE attribute is applied only if the factory returned a value node, and it is
            // skipped when the attribute is absent.
            if(newNode instanceof IValueNode) {
                value = null;
                if(node.hasAttribute("VALUE")) { //$NON-NLS-1$
                    value = node.getAttribute("VALUE"); //$NON-NLS-1$
                }
                if(value != null) {
                    ((IValueNode) newNode).setValue(value, 1024, status);
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch(InvalidOperationException ex) {
            // The exception's status is copied into the caller's status so the parser can see why
            // no node was created.
            status.addStatus(ex.getStatus());
            return null;
        }

        // The parser receives the hook's return value, not this node directly.
        ret = newNode;
        
        // Parser customization start

        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_DEF.INSTANCE.endElement(ret,node,options,status);
    }

    /**
     * Getter for nested elements
     * @return Map contains nested elements
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy of the map, so changes a caller makes to it do not reach s_children; the
        // reader instances inside are still the shared ones.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
