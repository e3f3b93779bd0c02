/*
 * Writes and reads the REFINED-MODULE-DEF-REF element, which holds a reference value and an
 * optional DEST attribute. On the write side, write asks getNodesFromParent for matching nodes,
 * which searches the children and descends into list nodes. It then has doWrite build one Content
 * per node, with DEST from getXSDAttributes and the text from getValue. getValue passes the hook's
 * value to verifyValue, which checks it against RESTRICTION. On the read side, startAttribute
 * hands DEST to its reader, no child elements are accepted, and endElement builds the data node.
 * All methods share one OperationStatus and return early with null or a partial result as soon as
 * it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

/**
* Implements all handling of the parent element
* REFINED-MODULE-DEF-REF. 
*/
@SuppressWarnings("unused")
@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer {

	/** Instance that can be used by subclasses. */
	public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();

	/** The XML Tag that matches with this Reader. */
	public static final String TAG = "REFINED-MODULE-DEF-REF";

	/**
	 * endElement passes CLASS and TYPE to the factory, and shallWrite uses TYPE to choose which
	 * reference nodes are written.
	 */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	public static final String TYPE = "REFINED_MODULE_DEF";
	/**
	 * The pattern admits a path of segments, each a "/" followed by a letter and then letters,
	 * digits or underscores; verifyValue checks written values against it.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/** Map containing all registerable children of this Reader. */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	/** Initializer. */
	static {
		// DEST is the only attribute reader, and startAttribute looks it up by the raw attribute
		// name.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("DEST", DEST.INSTANCE);
	}

	/** Constructor to restrict instantiation. */
	protected REFINED_MODULE_DEF_REF() {}

    /** 
    * @return the generated parent element and all its values.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
    	// content stays null until a non-empty child arrives, so a parent with no matching
    	// reference nodes writes nothing.
    	Content content = null;
        List<INode> children = REFINED_MODULE_DEF_REF.getNodesFromParent(node, options, status);
        if(!status.isOk()) {
			return null;
		}
        for(INode subNode : children) {
        	Content child = REFINED_MODULE_DEF_REF.doWrite(subNode, options, status);
        	if(!status.isOk()) {
				return null;
			}
        	if(child != null && !child.isEmpty()){
				if(content == null) {
					content = new Content();
				}
				content.add(child);
			}
        }
        // The element may occur at most once: if two matching reference nodes each produce
        // content, an occurrence error is recorded and nothing is written.
        if(content != null && content.length()>1) {
        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(REFINED_MODULE_DEF_REF.TAG, 1, node));
			return null;
        }
    	return content;
    }

	/**
	 * @return all child nodes of the passed parent.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> result = new ArrayList<INode>();
		// The write-all-variants option is passed through, so it decides which children Helper
		// returns.
		for(INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) {
				return result;
			}
			// Nodes excluded by the options are skipped before the list check, so an excluded list
			// hides all of its entries.
			if (!options.shouldBeWritten(node)){
				continue;
			}
			// Non-list nodes are candidates in their own right, while list nodes fall through to
			// the recursive call below.
			if (!(node instanceof ListDataNode) && !(node instanceof ListSchemaNode)){
				if (REFINED_MODULE_DEF_REF.shallWrite(node, options, status)){
					result.add(node);
				}
				if(!status.isOk()) {
					return result;
				}
				continue;
			}
			// descend into lists to collect their entries
			result.addAll(REFINED_MODULE_DEF_REF.getNodesFromParent(node, options, status));
			if(!status.isOk()) {
				return result;
			}
		}
		return result;
	}
	
	/** 
	 * @return if this tag shall be written.
 	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
		// Both tests must hold, so a ReferenceDataNode whose node type is not REFINED_MODULE_DEF
		// is not written.
		return ((node instanceof ReferenceDataNode ) && REFINED_MODULE_DEF_REF.TYPE.equals(node.getNodeType()));
	}

    /** 
     * @return the string data of this XML tag.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    	int desiredIndex = -1;
    	Content content = new Content(REFINED_MODULE_DEF_REF.TAG, desiredIndex);
   		// Attributes are set before the value, and an occurrence or restriction error in either
   		// step aborts the whole element.
   		content.setAttributes(REFINED_MODULE_DEF_REF.getXSDAttributes(node, null, options, status));
		if(!status.isOk()) {
			return null;
		}
		CommentedValue attribValue = REFINED_MODULE_DEF_REF.getValue(node, options, status);
		if(!status.isOk()) {
			return null;
		}
		// A null value leaves only the attributes, and if these are missing too the content
		// reports empty and doWrite returns null.
		if(attribValue != null) {
			content.setValue(attribValue.getValue());
		}

	    return (content.isEmpty() ? null : content );
    }
    
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// The written value comes from the customizing hook, not straight from the node, so any
		// change the hook makes is what gets validated.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(node, options, status);
		if(!status.isOk()) {
			return null;
		}
		// The node's name is used as the attribute name in any restriction error report.
		verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
		if(!status.isOk()) {
			return null;
		}
		return value;
	}
	
	/**
	 * Nothing is checked for a null value or when validation is off; a failed match adds a
	 * VIOLATED_RESTRICTION status carrying the pattern text, which getValue then sees.
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status){
		if (value == null) {
			return;
		}
		if (!options.isValidationEnabled()) {
			return;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, REFINED_MODULE_DEF_REF.RESTRICTION.toString()));
			return;
		}
	}
	
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status){
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues attrValues = null;
		String attribValue = null;
       	attrValues = DEST.getValues(node, options, status);
		if(!status.isOk()) {
			return attributes;
		}
		// A missing or empty DEST result adds no attribute, and more than one value is an
		// occurrence error that returns the still-empty map.
		if(attrValues != null && attrValues.size() > 0){
			if (attrValues.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
       		attribValue = attrValues.getValues()[0];
       		attributes.put("DEST", attribValue);
       	}
		return attributes;
	}

	//-----------------------------------------------------------------------------------
	// IGenericReader
	//-----------------------------------------------------------------------------------

	/** {@inheritDoc} */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The element has no child elements, so every nested tag gets no reader.
		return null;
	}

	/** {@inheritDoc} */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/** {@inheritDoc} */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
      	// NAME is optional, so without it the factory receives a null name.
      	if(xmlNode.hasAttribute("NAME")) {
      		name = xmlNode.getAttribute("NAME");
      	}	
		INode node;
		try {
			// A TYPE attribute in the XML overrides the default REFINED_MODULE_DEF type.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if(node instanceof IValueNode) {
				String value = null;
				// A VALUE attribute takes precedence over the element's text content; either one
				// then passes through the read-side hook.
				if(xmlNode.hasAttribute("VALUE")){
					value = xmlNode.getAttribute("VALUE");
				} 
				else {
					value = xmlNode.getContent();
				}

				// call customizing hook for getValue
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) {
					return null;
				}

				// A null value from the hook leaves the created node without a value.
				if(value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException e) {
			// Failures from the factory or from setValue are turned into status entries, and the
			// element yields no node.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}


}
