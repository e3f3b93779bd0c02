/*
 * Maps the CONTEXT-ELEMENT-REF XML element to and from a REFERENCE node in the data model. On
 * writing, write gathers the nodes to emit under a parent and turns each into a tagged Content
 * entry, whose DEST attribute comes from getXSDAttributes and whose text value comes from getValue
 * and is checked against RESTRICTION. On reading, startAttribute resolves attribute readers
 * through s_attributes, startElement offers no child reader, and endElement builds the node. Value
 * extraction, write filtering and both parent-parsed callbacks are handed to the CONTEXT_REF
 * singleton. Problems go into the shared OperationStatus, and once it is no longer ok the current
 * method returns null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONTEXT_ELEMENT_REF implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
    
    public static final CONTEXT_ELEMENT_REF          INSTANCE    = new CONTEXT_ELEMENT_REF();
    public static final String                       TAG         = "CONTEXT-ELEMENT-REF";
    public static final Class<? extends INode>       CLASS       = ReferenceDataNode.class;
    public static final String                       TYPE        = "REFERENCE";
    /**
     * Accepts a slash-separated path with an optional leading slash, each segment a letter
     * followed by at most 1024 letters, digits or underscores: "/Pkg/Comp_1" and "Pkg" pass, while
     * "/Pkg/", "Pkg//X" and "/1Pkg" fail.
     */
    public static final Restriction                  RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
	/**
	 * Filled once in the static block and shared by every use of the class: DEST gets its own
	 * reader, S, T and BASE map to the ignore reader, INDEX maps to the indexed-reference reader,
	 * and startAttribute returns null for any other name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	
	static {
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	protected CONTEXT_ELEMENT_REF() {}
    
    /**
     * Returns null both on failure and when no node yields a non-empty entry, so a caller can read
     * null as nothing to emit; otherwise it returns one Content with an entry per written node, in
     * the order getNodesFromParent produced them.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()) return null;
        
        for(INode node : nodes) {
            //now write the node
            Content entry = doWrite(node, options, status);
            if(!status.isOk()) return null;
            if(entry != null && !entry.isEmpty()) {
                if(content == null) content = new Content();
                content.add(entry);
            }
        }
        
        return content;
    }

	/**
	 * Depth-first walk in which list data and list schema nodes are never collected themselves;
	 * their children are collected in their place, so a reference nested two lists deep still
	 * lands in the flat result. A child rejected by options.shouldBeWritten is skipped with its
	 * whole subtree. On a failed status the partial list is returned, and the caller has to check
	 * the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if(!status.isOk()) return children;
            if(!options.shouldBeWritten(child)) continue;
            
            if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
                //ignoring all containers
                children.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()) return children;
            } else {
                if(shallWrite(child, options, status)) children.add(child);
                if(!status.isOk()) return children;
            }
        }
        return children;
	}

	/**
	 * The CONTEXT_REF hook decides, given the ReferenceDataNode class and REFERENCE type this
	 * element stands for.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return CONTEXT_REF.INSTANCE.shallWrite(node, ReferenceDataNode.class, TYPE, options, status);
	}
	
    /**
     * Attributes are resolved before the value, so a DEST error returns null before getValue runs;
     * an entry that Content reports as empty is dropped as null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk()) return null;
        CommentedValue value = getValue(node, options, status);
        if(!status.isOk()) return null;
        if(value != null) content.setValue(value.getValue());
        return content.isEmpty() ? null : content;
    }

    /**
     * A non-null value from the CONTEXT_REF hook is checked, with the node's own name reported as
     * the attribute name in any restriction error.
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        CommentedValue value = CONTEXT_REF.INSTANCE.getValue(node, options, status);
        if(!status.isOk()) return null;
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if(!status.isOk()) return null;
        return value;
    }

    /**
     * Only records a violation in status and never throws; a null value or disabled validation
     * skips the check.
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        if(value == null) return;
        if(!options.isValidationEnabled()) return;
        if(!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }
    
    /**
     * Insertion-ordered map holding at most DEST. Two or more DEST values record a max-occurrence
     * error and return the map still empty; no DEST values also give an empty map, without error.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status ) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if(!status.isOk()) return attributes;
        if(values != null && values.size() > 0) {
            if(values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        
        return attributes;
    }
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Returning null offers no reader for any child element.
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
        String name = null;
        // NAME stays null when absent. A TYPE attribute overrides the REFERENCE default, but the
        // node class stays ReferenceDataNode.
        if(xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
        try {
        	INode node;
            String type = xmlNode.getAttribute("TYPE");
            if(type == null) type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over text content; the CONTEXT_REF hook may
                // then rewrite the raw string or return null, and null leaves the node without a
                // value.
                if(xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if(!status.isOk()) return null;
                if(value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk()) return null;
                }
            }
            ret = node;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
	}
	
    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
