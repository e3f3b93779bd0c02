/*
 * Maps a DERIVED-INTEGER-PARAM-DEF XML element to and from data-model nodes, both when reading and
 * when writing. On the write side, write collects matching nodes through getNodesFromParent and
 * shallWrite, then doWrite builds one element per node from its child writers plus a UUID
 * attribute. On the read side, the parser asks a shared INSTANCE for child readers by tag name and
 * attribute readers by attribute name. When the element closes, endElement creates the node. Every
 * step reports problems through a shared OperationStatus, and each method stops at the first
 * non-ok status.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A single stateless reader and writer. All per-element data travels in the XMLNode, INode and
 * status arguments, so the shared INSTANCE can serve any number of elements.
 */
@Customized
public class DERIVED_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Maps attribute names to their readers. It is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Maps child tag names to their readers. Tags absent from this map get a null reader from
     * startElement.
     */
    private static final Map<String, IGenericReader> s_children;

    /**
     * Protected so that other code reaches the class through INSTANCE, while a subclass can still
     * be written.
     */
    protected DERIVED_INTEGER_PARAM_DEF() {
    }

    public static final DERIVED_INTEGER_PARAM_DEF INSTANCE = new DERIVED_INTEGER_PARAM_DEF();

    static {
        // S and T are accepted but ignored, so they produce no data on read.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // Each named child maps to the generated attribute or node class that also writes that
        // child in doWrite. ADMIN-DATA is the exception: it is only read, and then ignored.
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX", MAX.INSTANCE);
        s_children.put("MIN", MIN.INSTANCE);
        s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
        s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Tag name given to every written element.
     */
    public static final String TAG = "DERIVED-INTEGER-PARAM-DEF";
    /**
     * Node class and type name passed to the factory in endElement and to the shallWrite hook.
     */
    public static final Class <? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "INTEGER";

    /**
     * Returns one Content holding an element for each selected child of thisNode. It returns null
     * when nothing was produced, and also on any error.
     */
    public static Content write(final INode thisNode, final WriterOptions options, final OperationStatus status) {
        Content result = null;
        Content current = null;
        final List<INode> nodes = getNodesFromParent(thisNode, options, status);        
        if (!status.isOk()) {
            return null;
        }        
        final Iterator<INode> it = nodes.iterator();
        while (it.hasNext()) {
            current = doWrite(it.next(), options, status);
            if (!status.isOk()) {
                return null;
            } else {
                // Elements that doWrite returned as null or empty are skipped, so write adds no
                // empty tags.
                if (current != null && !current.isEmpty()) {
                    if (result == null) {
                        result = new Content();
                    }
                    result.add(current);
                }
            }
        }

        return result;
    }

    /**
     * Flattens the children of parent into the nodes this element should write. List nodes are not
     * written themselves; the method descends into them recursively. If the status goes bad, it
     * returns the nodes gathered so far, and callers must check the status.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> ret = new ArrayList<INode>();
        // With write-all-variants on, Helper may also return children from other variants.
        final Iterator<INode> nodeIt = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
        while (nodeIt.hasNext()) {
            final INode subNode = nodeIt.next();
            if (!status.isOk()) {
                return ret;
            }
            // options.shouldBeWritten is checked before the list test, so a filtered-out list also
            // hides every node inside it.
            if (options.shouldBeWritten(subNode)) {
                if (subNode instanceof ListDataNode|| subNode instanceof ListSchemaNode) {
                    ret.addAll(getNodesFromParent(subNode, options, status));
                    if (!status.isOk()) {
                        return ret;
                    }
                } else {
                    if (shallWrite(subNode, options, status)) {
                        ret.add(subNode);
                    }
                    if (!status.isOk()) {
                        return ret;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * The decision is made by the customizing hook, which gets CLASS and TYPE so it can match
     * nodes of this element's kind.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status); 
    }

    /**
     * Builds one DERIVED-INTEGER-PARAM-DEF element from thisNode. The order of the add calls sets
     * the order of the child elements in the output.
     */
    public static Content doWrite(final INode thisNode, final WriterOptions options, final OperationStatus status) {
        // The desired index from Helper is stored in the Content together with the tag.
        final int index = Helper.getDesiredIndex(thisNode);
        final Content result = new Content(TAG, index);

        result.add(SHORT_NAME.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(LONG_NAME.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(DESC.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(CATEGORY.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(LOWER_MULTIPLICITY.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(UPPER_MULTIPLICITY.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(CONFIGURATION_CLASS_AFFECTION.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(IMPLEMENTATION_CONFIG_CLASS.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(ORIGIN.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(SYMBOLIC_NAME_VALUE.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(DEFAULT_VALUE.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(MAX.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(MIN.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(CALCULATION_FORMULA.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        result.add(CALCULATION_LANGUAGE.write(thisNode, options, status));
        if (!status.isOk()) {
            return null;
        }
        // The attributes are set before the status check, but on error the element is dropped
        // anyway because null is returned.
        final Map<String, String> xmlattributes = getXSDAttributes(thisNode, null, options, status);
        result.setAttributes(xmlattributes);
        if (!status.isOk()) {
            return null;
        }

        // An element with no children and no attributes is reported as null, so write leaves it
        // out.
        return result.isEmpty() ? null : result;
    }

    /**
     * Builds the XML attributes for thisNode, which can only be UUID. A LinkedHashMap keeps
     * insertion order for output.
     */
    public static Map<String, String> getXSDAttributes(final INode thisNode, final String value, final WriterOptions options, final OperationStatus status) {
        final Map<String, String> result = new LinkedHashMap<String, String>();

        CommentedValues uuidValues = UUID.getValues(thisNode, options, status);
        if (!status.isOk()) {
            return result;
        }
        // Null or zero UUID values leave the map empty, and the element gets no UUID attribute.
        if (uuidValues != null && uuidValues.size() > 0) {
            // Two or more UUID values are recorded as a max-occurrence violation, and the empty
            // map is returned.
            if (uuidValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, thisNode));
                return result;
            }
            result.put("UUID", uuidValues.getValues()[0]);
        }
       
        return result;
    }

    /**
     * Dispatches a child element by its local name. Unknown tags give null.
     */
    public IGenericReader startElement(final XMLNode thisNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(thisNode.getLocalName());
    }

    /**
     * Dispatches an attribute by name alone. The parent and options arguments are not consulted.
     */
    public IXSDAttributeReader startAttribute(final String name, final XMLNode parent, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(name);
    }

    /**
     * Turns the closed XML element into a data-model node, then lets the customizing hook
     * post-process it or replace it. The node's name comes from the NAME attribute, so the name
     * stays null when that attribute is absent.
     */
    public Object endElement(final IXMLParser parser, final XMLNode thisNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        INode node = null;
        String name = null;
        if (thisNode.hasAttribute("NAME")) {
            name = thisNode.getAttribute("NAME");
        }

        try {
            String type = thisNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to INTEGER, and the hook may still override that
            // type on the next line.
            if (type == null) {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.getNodeType(thisNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value nodes take the VALUE attribute. It is applied through setValue with the
            // limit argument 1024, and a failure there aborts the read with null.
            if (node instanceof IValueNode) {
                String value = null;

                if (thisNode.hasAttribute("VALUE")) {
                    value = thisNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status); 
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // A failed node creation or value set is copied into the status instead of being
            // thrown, so the parser's caller sees it as a normal error.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        // The hook gets the created node, which is null only if the factory returned null, and its
        // return value is what the parser receives.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.endElement(ret, thisNode, options, status);
    }

    /**
     * Returns a fresh copy, so callers cannot alter the shared static map that every INSTANCE
     * lookup uses.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
