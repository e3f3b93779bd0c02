package lorlara.tresos.autosar2.parser.asc422.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** VALUE-REF 1-1 ELEMENT */
@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer
{
	// PUBLIC STATICS *************************
	public static final VALUE_REF INSTANCE;

	public static final String TAG ="VALUE-REF";// XSD Name
	/**
	 * The pattern accepts slash-separated path segments, each starting with a letter, with an
	 * optional leading slash; for example "/Pkg/Module_1" matches and "/1Pkg" does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);

	// PRIVATE STATICS *************************
	private static final Map<String,IXSDAttributeReader> s_attributes;

	
	static {
		INSTANCE = new VALUE_REF();

		s_attributes = new java.util.HashMap<String, IXSDAttributeReader>(8);
		// @formatter:off
// profile entries
		s_attributes.put( "DEST",DEST.INSTANCE);
		s_attributes.put( "S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put( "T",ASParserFactory.IGNORE_ELEMENT);
		// BASE is read but ignored.
		s_attributes.put( "BASE",ASParserFactory.IGNORE_ELEMENT);// invalid attribute
// variation entries
		s_attributes.put( "INDEX",ASParserFactory.INDEXED_REF_NOT_SUPPORTED);// invalid attribute
	// child elements none
		// @formatter:on
	}

	// PROTECTED CTOR *************************
	protected VALUE_REF() {}



	// PUBLIC METHODS *************************

	/** VALUE-REF generic write */
	public static Content write(final INode parent, WriterOptions options, OperationStatus status) {
		Content content=null;
		final List<INode> nodes = getNodesFromParent(parent,options,status);
		if(!status.isOk()) return null;
		for (INode node : nodes) {
			Content entry = doWrite(node,options,status);
			// Each failed status aborts the whole write with null, discarding entries already
			// built.
			if(!status.isOk()) return null;
			if(entry !=null && !entry.isEmpty()){
				if(content == null)
					content=new Content();
				content.add(entry);
			}
		}
		/**
		 * mandatory and not > not item = mandatory and 1 not > 1  
		 * rule if only one item is allowed, but the reader has calced more as one 
		 * maped at hooked VALUE ever (e.g. value-ref), the first will overwrite the second
		 *  in that case, the full content lst shall bee discarded here
		 */
		if(content !=null && content.length()>1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
			return null;
		}

		return content;
	}

	/** return the value of the node (may be multiple in case of references) */
	public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, OperationStatus status) {

		List<INode> children= new ArrayList<INode>();
		// Only the parent node itself is checked, so at most one node is written here.
		for (INode child : new INode[]{parent}) {
			if (VALUE_REF.shallWrite(child,options,status)) {
				children.add(child);
			}
			if(!status.isOk()){
				return children;
			}
		}
		return children;
	}

	/** returns true if the given node shall be persisted */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {		
		return true;
	}

	/** writes the subtree of the given node to XML */
	public static Content doWrite(INode node, WriterOptions options,OperationStatus status) {
		Content content = new Content(TAG,-1); 
		// Attributes are set before the value; a failed DEST lookup aborts before the value is
		// read.
		content.setAttributes(getXSDAttributes(node,null,options,status));
		if(!status.isOk()) return null; 
		CommentedValue value = getValue(node,options,status);
		if(!status.isOk()) return null; 

		// In spec-conform mode a missing value becomes an empty string so the element is always
		// written.
		if(options.isSpecConform())
			if(value == null)
				value = new CommentedValue("");
			else if (value.getValue()==null)
				value.setValue("");// must exist if comment exists
		if(value !=null)
			content.setValue(value.getValue());
		return content.isEmpty()?null:content;
	}

	/** returns the value string */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.
				getValue(node,options,status);
		if(!status.isOk()) return null; 		

		// @formatter:off
		/**
 *		verify Attributes !
 			XML engine verifys against XSD for structure (by parsing the XML) and
			content (attributes of XSD attributes). Value Restrictions (predefined
			Rgularr Expression) have to be checked by the Validator.This will be only
			performed with validation enabled by the following entry customizing hook.
		 */
		// @formatter:on
		verifyValue(node,node.getName(), value!=null?value.getValue(): null,options,status);
		if(!status.isOk()) return null; 		

		return value;
	}

	// Value Restrictions are not applied by structurel validation.
	// XML Engine verify content format xsd (structure) and not
	// regular expression.
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		// A null value, or validation turned off, skips the pattern check entirely.
		if(value==null)  return;
		if(!options.isValidationEnabled()) return;

		// A mismatch only adds a violation status; the caller then returns null because the status
		// is no longer ok.
		if(!RESTRICTION.isValid(value))
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));		
	}

	public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status){
		// LinkedHashMap keeps attributes in insertion order when they are written.
		Map<String,String> attributes = new LinkedHashMap<String,String>();
// profile entries
		CommentedValues values = DEST.getValues(node,options,status);
		if(!status.isOk()) return attributes; 
		if(values!=null && values.size()>0){
			// More than one DEST value is a max-occurrence violation, and the attribute map is
			// returned without DEST.
			if(values.size()>1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			// At this point exactly one value is present.
			String val = values.getValues()[0];// take the first 
			attributes.put("DEST", val);
		}
		return attributes;
	}

	// ---------------------------------------------------------------------
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// VALUE-REF has no child elements, so every child gets no reader.
		return null;// no child
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get( attrName);
	}

	
	public java.lang.Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        String val = xmlNode.getContent();// Content of a standard

        // The reference is stored under the parent's VALUE attribute, the same key the value
        // readers use, so a reference after an existing value counts as a duplicate and the first
        // one wins.
        if (xmlNode.getParent().hasAttribute("VALUE"))
        {
            // duplicate value found - ignore
            status.addStatus(NodeOperationStatus
                    .DUPLICATE_VALUE(null, val));
            return null;
        }
        // The raw text is passed through the shared hook before it is stored, so the stored string
        // may differ from the XML content.
        val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.
                getValue(xmlNode,val,options,status);
        xmlNode.getParent().setAttribute("VALUE",val);
        return null;
		}

};
