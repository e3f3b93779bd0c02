/*
 * Converts the DERIVED-STRING-PARAM-DEF XML element to and from data-model nodes. On writing,
 * write asks getNodesFromParent for the matching nodes under a parent; that method flattens list
 * nodes recursively and filters the rest through shallWrite. doWrite then builds one element per
 * node, with its child elements in a fixed order and a UUID attribute from getXSDAttributes. On
 * reading, the shared INSTANCE serves as the reader: startElement and startAttribute look up
 * readers in static tables, and endElement builds the node, leaving type choice and final handling
 * to a customizing hook.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DERIVED_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{

    /**
     * Shared reader instance; the constructor is protected, so other code uses this object rather
     * than creating its own.
     */
    public static final DERIVED_STRING_PARAM_DEF INSTANCE     = new DERIVED_STRING_PARAM_DEF();
    public static final String                   TAG          = "DERIVED-STRING-PARAM-DEF";
    /**
     * CLASS and TYPE go to the customizing hook in shallWrite; CLASS also goes to createNode in
     * endElement, and TYPE is the fallback there when the element has no TYPE attribute.
     */
    public static final Class<? extends INode>   CLASS        = AbstractVariableSchemaNode.class;
    public static final String                   TYPE         = "STRING";

    protected DERIVED_STRING_PARAM_DEF()
    {
    }

    // WRITING
    // --------------------------------------------------------------------------------------------

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Stays null unless some node yields non-empty content, so write returns null rather than
        // an empty Content when nothing is written.
        Content multi = null;
        List<INode> nodesToWrite = getNodesFromParent(parent, options, status);

        // A failed collection discards the partial node list, and no element is written at all.
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodesToWrite) {
            // A failure while writing any one node aborts the whole call, so content already
            // gathered for earlier nodes is dropped.
            Content result = doWrite(node, options, status);

            if (!status.isOk()) {
                return null;
            }
            // doWrite returns null for empty content, so such nodes add nothing; for example,
            // three nodes of which one is empty give a Content holding two elements.
            if (result != null && !result.isEmpty()) {
                // initialize multi once a result is returned
                if (multi == null) {
                    multi = new Content();
                }
                multi.add(result);
            }
        }
        return multi;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        // Whether variant children are included depends on the isWriteAllVariants flag of the ASC
        // writer options.
        List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions()
                .isWriteAllVariants(),
                status);

        if (!status.isOk()) {
            return nodes;
        }
        for (INode current : children) {
            if (!status.isOk()) {
                return nodes;
            }
            // Rejected nodes are skipped before the list check, so a rejected list node's contents
            // are never visited either.
            if (!options.shouldBeWritten(current)) {
                continue;
            }
            // List nodes act only as containers, so their children are collected recursively in
            // order and the list node itself is never added; a parent holding a list of two
            // matching nodes yields those two nodes.
            if (current instanceof ListDataNode || current instanceof ListSchemaNode) {
                nodes.addAll(getNodesFromParent(current, options, status));
                if (!status.isOk()) {
                    return nodes;
                }
            }
            else {
                // Status is checked after the hook call as well, because the hook can report a
                // failure through status whatever it returns.
                if (shallWrite(current, options, status)) {
                    nodes.add(current);
                }
                if (!status.isOk()) {
                    return nodes;
                }
            }
        }
        return nodes;
    }

    public static boolean shallWrite(INode parent, WriterOptions options, OperationStatus status)
    {
        // The decision is delegated to the customizing hook, which receives this class's CLASS and
        // TYPE so it can match nodes of the right kind.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.shallWrite(parent,
                DERIVED_STRING_PARAM_DEF.CLASS,
                DERIVED_STRING_PARAM_DEF.TYPE,
                options,
                status);
    }

    public static Content doWrite(INode parent, WriterOptions options, OperationStatus status)
    {
        // The index from Helper.getDesiredIndex is stored with the Content, alongside the tag.
        int index = Helper.getDesiredIndex(parent);
        Content content = new Content(DERIVED_STRING_PARAM_DEF.TAG, index);

        // The order of these writes sets the order of child elements in the output, so reordering
        // them changes the XML produced. A failure in any child discards the whole element by
        // returning null.
        content.add(SHORT_NAME.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(LONG_NAME.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DESC.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CATEGORY.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ADMIN_DATA.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(LOWER_MULTIPLICITY.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(UPPER_MULTIPLICITY.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CONFIGURATION_CLASS_AFFECTION.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ORIGIN.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(SYMBOLIC_NAME_VALUE.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DEFAULT_VALUE.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        // The derived-parameter children come last, after the default value.
        content.add(CALCULATION_FORMULA.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CALCULATION_LANGUAGE.write(parent, options, status));
        if (!status.isOk()) {
            return null;
        }

        // append attributes
        content.setAttributes(DERIVED_STRING_PARAM_DEF.getXSDAttributes(parent, null, options, status));
        // Attributes are set only after all child elements have been written successfully.
        if (!status.isOk()) {
            return null;
        }
        // Empty content is turned into null so that write skips it.
        return content.isEmpty() ? null : content;
    }

    // -WRITE ATTRIBS
    // ---------------------------------------------------------------------------------------------

    public static Map<String, String> getXSDAttributes(INode parent, String value, WriterOptions options,
                                                      OperationStatus status)
    {
        // LinkedHashMap keeps attributes in the order they are put.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues cvalues;

        cvalues = UUID.getValues(parent, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // UUID may occur at most once. With two or more values, a max-occurrence status is added
        // and the map returns without UUID; a single value is stored under the key "UUID".
        if (cvalues != null && cvalues.size() > 0) {
            if (cvalues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,
                        parent));
                return attributes;
            }
            else {
                attributes.put("UUID", cvalues.getValues()[0]);
            }
        }
        return attributes;
    }

    // ---------------------------------------------------------------------------------------------

    // CHILD READERS
    private static final Map<String, IGenericReader>     s_children;
    /**
     * Attribute readers keyed by attribute name: S and T are read and ignored, and UUID has its
     * own reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        s_attributes = new HashMap< String, IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // Child readers keyed by XML local name; these keys must match the tags that doWrite emits
        // for round trips to work.
        s_children = new HashMap< String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
        s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);

        // INTRODUCTION is accepted but ignored when reading, and nothing writes it back.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        String name = node.getLocalName();

        // A child name not in the table gives null, which is what the caller receives for unknown
        // elements.
        return s_children.get(name);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode parent, AbstractReaderOptions options,
                                              OperationStatus status)
    {
        // An attribute name not in the table gives null, in the same way as unknown child
        // elements.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
                             OperationStatus status)
    {
        Object result = null;
        INode     currentNode = null;
        String	nodeName    = null;
        String	type        = null;
		String	value       = null;

        // NAME is optional; without it the node is created with a null name.
        if (node.hasAttribute("NAME")) {
            nodeName = node.getAttribute("NAME");
        }
        try {
        	type = node.getAttribute("TYPE");
			// With no TYPE attribute the type defaults to STRING, and the hook may still replace
			// it on the next line.
			if (type == null) {
				type = DERIVED_STRING_PARAM_DEF.TYPE;
			}
        	type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.getNodeType(node, type, options, status);
        	if (!status.isOk()) {
        		return null;
        	}
			// The node is created as this element's CLASS with the chosen type, so a hook that
			// changes the type changes the created node.
			currentNode = ASDataModelFactory.INSTANCE.createNode(nodeName, 
																 DERIVED_STRING_PARAM_DEF.CLASS,
																 type);
			// VALUE is applied only when the created node holds values and the attribute is
			// present; setValue receives it together with 1024, and a failure returns null.
			if (currentNode instanceof IValueNode) {
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode)currentNode).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
        }
        catch (InvalidOperationException ioe) {
            // Errors raised during creation are merged into the caller's status instead of
            // propagating.
            status.addStatus(ioe.getStatus());
            return null;
        }
        result = currentNode;
        // The hook's endElement gets the created node last and decides what is returned to the
        // parser.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.endElement(result, node, options, status);
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // A fresh copy is returned, so callers can change it without altering the shared static
        // table.
        return new HashMap(DERIVED_STRING_PARAM_DEF.s_children);
    }

}
