/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF XML element. On reading, the parser asks
 * startAttribute and startElement for a reader by attribute name or child local name from two
 * static maps, then calls endElement, which creates a ChoiceSchemaNode through the data model
 * factory and passes it to the CHOICE_CONTAINER_DEF hook for post-processing. On writing, write
 * gathers the nodes to export with getNodesFromParent, which flattens list nodes and filters by
 * options and shallWrite, then turns each node into one Content through doWrite. The maps are
 * filled once in the static initializer and shared, read-only, by the single INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * The ECUC-CHOICE-CONTAINER-DEF element.
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF
        implements IGenericReader, IXSDAttributeContainer {

    /**
     * The instance of this class.
     */
    public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();

    /**
     * The tag name of the element.
     */
    public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";

    /**
     * The node class that should be used while parsing.
     */
    public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;

    /**
     * The TYPE attribute used while creating the node.
     */
    public static final String TYPE = "IDENTIFIABLE";

    /**
     * The attributes reader map.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);

    /**
     * The child element reader map.
     */
    private static final Map<String,IGenericReader> s_children;

    static {
        // S and T are mapped to the factory's ignore reader, so startAttribute returns a non-null
        // reader for them, while UUID gets a real reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // Keys are XML local names, matching the lookup in startElement; map order does not matter
        // because doWrite fixes the write order itself.
        s_children = new HashMap<String,IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("CHOICES", CHOICES.INSTANCE);
        // INTRODUCTION has a reader for parsing, but doWrite never emits it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected constructor.
     */
    protected ECUC_CHOICE_CONTAINER_DEF() {
    }

    /**
     * Writes all nodes under the passed parent node.
     *
     * @param parent the prameter parent node.
     * @param options the options of the writer.
     * @param status the operation status.
     * @return the written content.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Stays null until a non-empty entry arrives, so a parent with no eligible nodes, or only
        // empty ones, yields null rather than an empty Content.
        Content content = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        // Any failure aborts the whole write with null and discards entries already built for
        // earlier nodes.
        if(!status.isOk()) {
            return null;
        }
        for(final INode node : nodes) {
             final Content entry = doWrite(node, options, status);
             if(!status.isOk()) {
                 return null;
             }
             // Null and empty entries are skipped, so they leave no trace in the combined content.
             if(entry != null && !entry.isEmpty()) {
                 if(content == null) {
                     content = new Content();
                 }
                 content.add(entry);
             }
        }
        return content;
    }

    /**
     * Returns the nodes which shall be written.
     *
     * @param parent the parent node.
     * @param options writer options
     * @param status the operation status.
     * @return the nodes which shall be written.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Gathers depth-first in Helper.getChildren order; for example, a parent with list L
        // holding A and B, followed by C, gives [A, B, C] when all pass shallWrite.
        final List<INode> children = new ArrayList<INode>();
        for(final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),
                status)) {
            // On failure the partial list is returned; callers must check status, as write does,
            // before using it.
            if(!status.isOk()) {
                return children;
            }
            // This filter runs before the list check, so a list that fails it has its whole
            // subtree skipped.
            if(!options.shouldBeWritten(child)) {
                continue;
            }
            // List data and list schema nodes are never written themselves; only their descendants
            // are gathered, through recursion.
            if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()) {
                    return children;
                }
            } else {
                // Status is checked after shallWrite because a false result may come from a
                // failure rather than a plain refusal.
                if(shallWrite(child, options, status)) {
                    children.add(child);
                }
                if(!status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * Returns true when the element should be written.
     *
     * @param node the node whichs occurence should be checked.
     * @param options the writer option.
     * @param status the operation status.
     * @return true when the element should be written.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Passes CLASS and TYPE so the hook can test the node against the kind this element
        // produces.
        return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Exports one node.
     *
     * @param node the node to write.
     * @param options the options of the writer.
     * @param status the operation status.
     * @return the content of the node.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The element is created with its tag and the index Helper reports for the node.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(TAG, desiredIndex);
        // Child elements are added in a fixed sequence, and each writer's status is checked at
        // once, so the first failure returns null.
        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        // Comments come from the asc402 customizing hook for LOWER-MULTIPLICITY, while the content
        // itself comes from the asc403 attribute writer.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if(!status.isOk()) {
            return null;
        }
        // Pre and post comments are attached only when the hook returned a Comments object.
        if(comments_LOWER_MULTIPLICITY != null) {
        	content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // With the skip option set, a lower multiplicity whose first value is "0" is dropped; a
        // value of "1" is kept, and without the option the element is always added.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()){
        	List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        	if(contents != null && !contents.isEmpty()){
        		String defaultLMValue = contents.get(0).getValue();
        		skipLowerMultiplicity = defaultLMValue.equals("0");
        	}
        }
        if (!skipLowerMultiplicity){
        	content.add(content_LOWER_MULTIPLICITY);
        }
        // UPPER-MULTIPLICITY is always added; only the infinite variant below is subject to the
        // skip option.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        // With the skip option set, the infinite-upper-multiplicity element is omitted when its
        // first value is the string "1"; otherwise it is added.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()){
        	List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
        	if(contents != null && !contents.isEmpty()){
        		skipUpperMultiplicity = contents.get(0).getValue().equals("1");
        	}
        }
        if (!skipUpperMultiplicity){
        	content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if(!status.isOk()) {
                return null;
            }
        }
        // POST-BUILD-CHANGEABLE and CHOICES follow last, in that order.
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        content.add(CHOICES.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        // Attributes are set after all children; the value argument is null because this element
        // carries no text value of its own.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) {
            return null;
        }
        // An empty element is returned as null, which write then skips.
        return content.isEmpty() ? null : content;
    }

    /**
     * Want to write attributes from the passed node.
     *
     * @param node the node which have attribute(s).
     * @param value the value of the node.
     * @param options writer options
     * @param status the operation status.
     * @return the attributes of node.
     */
    public static Map<String,String> getXSDAttributes(final INode node, final String value, final WriterOptions options,
            final OperationStatus status) {
        // LinkedHashMap keeps attributes in insertion order, though only UUID is ever put here.
        final Map<String,String> attributes = new LinkedHashMap<String,String>();
        final CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk()) {
            return attributes;
        }
        // No values leave the map empty; exactly one is stored; more than one records a
        // max-occurrence violation and returns the map without UUID.
        if((values != null) && (values.size() > 0)) {
            if(values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /* @see IGenericReader#startElement */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // Unknown child names give null, since only the names registered in s_children have
        // readers.
        return s_children.get(xmlNode.getLocalName());
    }

    /* @see IXSDAttributeContainer#startAttribute */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        // The lookup uses the raw attribute name, so only S, T and UUID resolve to a reader.
        return s_attributes.get(attrName);
    }

    /* @see IGenericReader#endElement */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        String name = null;
        // NAME is optional; without it, the factory receives a null name.
        if(xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        final INode node;
        try {
            // A TYPE attribute on the XML node overrides the default IDENTIFIABLE type.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only when the factory returned a value node and the attribute is
            // present; a failed setValue returns null.
            if(node instanceof IValueNode) {
                String value = null;
                if(xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if(value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (final InvalidOperationException ex) {
            // Failures from node creation or setValue are merged into status, and no node is
            // returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The hook may adjust or replace the node; its result, not the raw factory node, is what
        // the parser receives.
        ret = CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
        return ret;
    }

    /**
     * Gives the child reader of this reader.
     * 
     * @return the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so changes by callers do not alter the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
