/*
 * Reads and writes ECUC-FLOAT-PARAM-DEF XML elements for the configuration data model. On reading,
 * the parser asks the shared INSTANCE for a reader per child element or attribute, looked up by
 * name in two static maps, and endElement turns the element into a schema node made by
 * ASDataModelFactory. On writing, write gathers the matching nodes below a parent through
 * getNodesFromParent and shallWrite, then doWrite builds one element per node: child elements in a
 * fixed order, then the UUID attribute. The writer methods share one OperationStatus, and as soon
 * as it is not OK most steps stop and return null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Holds no per-instance state, so the single INSTANCE can serve every element of this kind; all
 * mapping tables are static and filled once when the class loads.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF
    implements
    IGenericReader, 
    IXSDAttributeContainer
{
/**
 * Shared reader; the protected constructor below means code outside the package or subclasses
 * should use this rather than create new instances.
 */
static public final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF(); 

/**
 * Element name that doWrite gives to each Content it builds.
 */
public static final String TAG = "ECUC-FLOAT-PARAM-DEF";
/**
 * CLASS and TYPE go both to the customizing hook in shallWrite, to pick which nodes to write, and
 * to the factory in endElement, to create nodes, so the two directions agree on the node kind.
 */
public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
public static final String TYPE = "FLOAT";

/** Mapping for attributes */
private static final Map<String, IXSDAttributeReader> s_attributes = 
    new HashMap<String, IXSDAttributeReader>(4);
static {
    // S and T are accepted as known attributes but their values are dropped on reading; only UUID
    // is kept through its own reader.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
}


/** Mapping for children */
private static final Map<String, IGenericReader> s_children;

static {
    // Keys are XML local names, matched exactly by startElement; a child whose name is not listed
    // here gets no reader. This map's order has no effect on output, since doWrite fixes the write
    // order itself.
    s_children = new HashMap<String, IGenericReader>(64);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX", MAX.INSTANCE);
    s_children.put("MIN", MIN.INSTANCE);
    // INTRODUCTION is recognized so it does not count as unknown, but its content is ignored, and
    // doWrite never writes it back.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
}

/**
 * Only the shared INSTANCE is meant to exist.
 */
protected ECUC_FLOAT_PARAM_DEF() {
    // use INSTANCE
}
/**
 * Writes the matching children of a node to a xml tree
 * 
 * @param parent Parent node whose children shall be written
 * @param options Writer options
 * @param status operation status
 * @return the written content, null if nothing was written or an error occurred
 */
static public Content write(    
    final INode parent,
    final WriterOptions options, 
    final OperationStatus status) {
    
    // Created lazily so that null, rather than an empty Content, comes back when no node produced
    // any output.
    Content content = null;
    
    // On a failed status the partial list from getNodesFromParent is thrown away.
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
        return null; 
    }
        
    // The first failing node aborts the whole write, discarding entries already gathered for
    // earlier nodes.
    for (final INode node : nodes) {
        final Content entry = ECUC_FLOAT_PARAM_DEF.doWrite(node, options, status);
        if (!status.isOk()) {
            return null; 
        }
        // Nodes whose element came out empty (doWrite returned null) add nothing, so they never
        // lead to an empty wrapper.
        if (entry != null && !entry.isEmpty()) {
            if (content == null) { 
                content = new Content(); 
            }
            content.add(entry); 
        }
    }
    return content;
}
    
/**
 * Walks the parent's children, descending into list nodes so that float parameters nested inside
 * lists come out as one flat list in the order met. On a failed status it returns what it has
 * gathered so far, so callers must check the status rather than trust the list.
 */
static public List<INode> getNodesFromParent(
    final INode parent, 
    final WriterOptions options, 
    final OperationStatus status) {
    
    final List<INode> children = new ArrayList<INode>();
    
    // The write-all-variants flag from the writer options decides which children Helper returns
    // for the parent.
    for (final INode child : 
        Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
        
        if (!status.isOk()) {
            return children; 
        }
        // The writer-option filter comes before the list check, so a list node rejected here is
        // skipped together with everything below it.
        if (!options.shouldBeWritten(child)) {
            continue; 
        }
        
        // Example: a list holding three float parameter nodes is replaced by those three nodes,
        // each still subject to shallWrite, rather than the list itself.
        if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
            children.addAll(ECUC_FLOAT_PARAM_DEF.getNodesFromParent(child, options, status));
            if (!status.isOk()) {
                return children; 
            }
        } else {
            // Non-list children are kept only when the type check passes; the status is checked
            // afterwards, because the check itself may record an error.
            if (ECUC_FLOAT_PARAM_DEF.shallWrite(child, options, status)) { 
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
 * Check if node has right type and should to be written
 *
 * @param aNode an INode
 * @param options an WriterOptions
 * @param aStatus an OperationStatus
 * @return a boolean
 */
static public boolean shallWrite(    
    final INode aNode, 
    final WriterOptions options, 
    final OperationStatus aStatus) {
    
    // Delegates to the customizing hook, passing this class's node CLASS and TYPE so the hook can
    // match the node against them.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(aNode, ECUC_FLOAT_PARAM_DEF.CLASS, ECUC_FLOAT_PARAM_DEF.TYPE, options, aStatus);
}
     
static public Content doWrite(    
    final INode node, 
    final WriterOptions options, 
    final OperationStatus status) {
    
    // The node's desired index goes into the element, which lets the output keep a chosen position
    // among siblings.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(ECUC_FLOAT_PARAM_DEF.TAG, desiredIndex);
    
    // The order of these write calls is the order the child elements appear inside the written
    // element, so adding or moving one changes the output layout.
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
    
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    // The hook supplies the pre/post comments attached to the written LOWER-MULTIPLICITY element;
    // when it returns null no comments are added.
    final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    // The hook comments are fetched before the element is written, and only the write's status is
    // checked afterwards.
    final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
        return null; 
    }
    // Comments are attached before the skip decision below, so if the element is skipped its
    // comments are dropped with it.
    if (comments_LOWER_MULTIPLICITY != null) {
        content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // With the skip-default option on, the element is left out when its first value is "0"; for
    // example a lower multiplicity of "0" is omitted, while "1" is written as usual.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
        final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        if (contents != null && ! contents.isEmpty()) {
            final String defaultLMValue = contents.get(0).getValue();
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
    
    // Same pattern as the lower bound: with the skip-default option on, this element is omitted
    // when its first value is "1". The status is checked only in the branch that adds it.
    final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
        final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
        if ((contents != null) && ! contents.isEmpty()) {
            skipUpperMultiplicity = contents.get(0).getValue().equals("1");
        }
    }
    if (!skipUpperMultiplicity) {
        content.add(content_UPPER_MULTIPLICITY_INFINITE);
        if (!status.isOk()) {
            return null; 
        }
    }
    
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(DERIVATION.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(WITH_AUTO.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    // DEFAULT-VALUE, MAX and MIN are written last, after all the shared definition children.
    content.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(MAX.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    content.add(MIN.write(node, options, status));
    if (!status.isOk()) {
        return null; 
    }
    
    // Attributes are set only after every child element has been written, and no value is passed
    // for them.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    
    if (!status.isOk()) {
        return null; 
    }
    
    // An element with no children and no attributes is reported as null, which lets write leave it
    // out.
    return content.isEmpty() ? null : content;
}
/**
 * Builds the attribute map for the element; the LinkedHashMap keeps attributes in the order they
 * are put. UUID may occur at most once: with no values the map stays empty, with one value it is
 * stored under "UUID", and with two or more a max-occurrence violation with limit 1 is added to
 * the status and an empty map is returned.
 */
static public Map<String, String> getXSDAttributes(
    final INode node,
    final String value, 
    final WriterOptions options, 
    final OperationStatus status) {
    
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;

    values = UUID.getValues(node, options, status);
    // An error while reading the UUID values returns the map as built so far, which at this point
    // is empty.
    if (!status.isOk()) {
        return attributes; 
    }
    if (values != null && values.size() > 0) {
        if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes; 
        }
        attributes.put("UUID", values.getValues()[0]);
    }
    
    return attributes;
}
/**
 * Picks the reader for a child element by its local name; names not in the child map return null.
 */
public IGenericReader startElement(
    final XMLNode xmlNode,
    final AbstractReaderOptions options,
    final OperationStatus status) {
    
    return ECUC_FLOAT_PARAM_DEF.s_children.get(xmlNode.getLocalName());
}

/**
 * Picks the reader for an attribute of this element by name; S, T and UUID are the only known
 * names, and any other gives null.
 */
public IXSDAttributeReader startAttribute(
    final String attrName,
    final XMLNode xmlNode,
    final AbstractReaderOptions options,    
    final OperationStatus status) {
    
    return ECUC_FLOAT_PARAM_DEF.s_attributes.get(attrName);

}

/**
 * Creates the data-model node when the element closes. The name comes from an optional NAME
 * attribute, and the type comes from TYPE, falling back to "FLOAT"; either way the hook may
 * replace it. When the factory returns a value node and a VALUE attribute exists, that value is
 * set on the node. Any failure returns null, with the cause recorded in the status.
 */
public Object endElement(
    final IXMLParser parser, 
    final XMLNode xmlNode,
    final AbstractReaderOptions options,
    final OperationStatus status) {
    
    Object ret = null;
    String name = null;
    INode node;

    if (xmlNode.hasAttribute("NAME")) {
        name = xmlNode.getAttribute("NAME");
    }
    try {
        // A missing TYPE attribute yields null here, which triggers the fallback to this class's
        // TYPE.
        String type = xmlNode.getAttribute("TYPE");
        if (type == null) {
            type = ECUC_FLOAT_PARAM_DEF.TYPE;
        }
        // call hook method
        type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
        
        if (!status.isOk()) {
            return null;
        }
    
        // The name may still be null here when the element had no NAME attribute.
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
        
        // Only value nodes take a VALUE attribute; for other node kinds it is ignored.
        if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
                value = xmlNode.getAttribute("VALUE");
            }
            if (value != null) {
                ((IValueNode) node).setValue(value,
                    1024, 
                    status);
                if (!status.isOk()) {
                    return null; 
                }
            }
        }
    } catch (final InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
    }
    
    ret = node;
    return ret;
}
/**
 * Returns a copy of the child map, so callers can change what they get without touching the shared
 * static table.
 */
public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
}

}
