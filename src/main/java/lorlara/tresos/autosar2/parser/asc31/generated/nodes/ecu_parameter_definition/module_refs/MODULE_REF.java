/*
 * Converts module reference nodes between the MODULE-REF XML element and the data model, in both
 * directions. Writing starts at write, which collects matching reference nodes under a parent
 * through getNodesFromParent and shallWrite. It then turns each node into an element through
 * doWrite, which adds the DEST attribute and a text value checked against RESTRICTION. Reading
 * goes through the shared INSTANCE: startAttribute hands DEST to its reader, startElement accepts
 * no child elements, and endElement builds a ReferenceDataNode from the element's name, type and
 * value. Each step reports problems in the passed OperationStatus and stops once that status is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_parameter_definition.module_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.ecu_parameter_definition.module_refs.module_ref.DEST;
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
 * Class - generated from xsd.  
 * 
 */
@Customized
public class MODULE_REF implements IGenericReader,IXSDAttributeContainer{

	/**
	 * The single shared reader; the protected constructor leaves INSTANCE as the usual way to get
	 * one.
	 */
	static public final MODULE_REF INSTANCE = new MODULE_REF(); //$NON-NLS-0$;
	static public final String TAG = "MODULE-REF"; //$NON-NLS-0$
	
	/**
	 * The data model class that endElement creates and that shallWrite requires of a node.
	 */
	static public final Class<? extends INode> CLASS=ReferenceDataNode.class;
	/**
	 * Both directions use this node type: shallWrite writes only nodes of this type, and
	 * endElement falls back to it when the element has no TYPE attribute.
	 */
	static public final String TYPE="MODULE_REF"; //$NON-NLS-0$
	
	/**
	 * The pattern describes paths of slash-led segments, each starting with a letter followed by
	 * up to 1024 letters, digits or underscores, so "/Ecu/Dio_1" fits and "Ecu/Dio" or "/1Dio" do
	 * not; verifyValue checks written values against it.
	 */
	static public final Restriction RESTRICTION = new Restriction("","(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);
	
	/**
		 * protected default constructor 
		 */
	protected MODULE_REF()
		{}
	
	/**
		 * static map for attributes
		 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
	
	static{
		// Only DEST has an attribute reader, so startAttribute returns null for any other name.
		s_attributes.put("DEST", DEST.INSTANCE); //$NON-NLS-1$
		
	}	
	
		
	// write implementation
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null until some node yields non-empty content, so a parent without matching
		// references gives null rather than an empty Content.
		Content ret=null;
		List<INode> nodes = getNodesFromParent(parent,options,status);
		if (!status.isOk()) return null;
		for (INode n:nodes)
		{
			Content c = doWrite(n, options, status);
			// A failure on any node aborts the whole write and discards the elements already
			// built.
			if (!status.isOk()) return null;
			if (c != null && !c.isEmpty())
			{
				if (ret == null) ret = new Content();
				ret.add(c);
			}
		}
		
		return ret;		
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> nodes = new ArrayList<INode>();
		
		// Children are fetched according to the all-variants flag in the writer options.
		List<INode> children=Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status);  
		if (!status.isOk()) return nodes;
		
		for(INode n : children) {
			// On failure the list collected so far is returned, and write discards it after
			// checking status.
			if (!status.isOk()) return nodes;
			
			// The options filter runs first; list nodes are then descended into rather than tested
			// themselves.
			if (!options.shouldBeWritten(n)) continue;
			if ( !(n instanceof ListDataNode) && (! (n instanceof ListSchemaNode)) )
			{
				if (shallWrite(n, options, status))
				{
					nodes.add(n);
					if (!status.isOk()) return nodes;
				}
			}
			else
			{
				// The recursion flattens nested lists: a parent holding list L with references R1
				// and R2, plus a reference R3, yields R1, R2, R3 in child order.
				nodes.addAll( getNodesFromParent(n, options, status) );
				if (!status.isOk()) return nodes;
			}
		}

		return nodes;
	}
	
	public static boolean shallWrite(INode n, WriterOptions options, OperationStatus status)
	{
		// Both tests are needed: the class test alone would take reference nodes of other types,
		// and the type test alone could match a node of another class.
		if (n instanceof ReferenceDataNode && TYPE.equals(n.getNodeType()))
		{
			return true;
		}
		return false;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The position hint taken from the node is stored in the Content along with the tag.
		int index = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, index);

		// Attributes are set before the value, so a DEST error stops the element here.
		ret.setAttributes( getXSDAttributes(node, null, options, status) );
		if (!status.isOk()) return null;
		
		CommentedValue v = getValue(node, options, status);
		if (!status.isOk()) return null;
		if (v != null)
		{
			ret.setValue(v.getValue());
		}
		
		// An element with neither attributes nor a value becomes null, and write skips it.
		return ret.isEmpty() ? null :  ret;
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		// The value comes through the customization hook rather than straight from the node, and
		// it is checked before being returned.
		CommentedValue v = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk())  return null;
		// The node's name serves as the attribute name in any restriction error.
		verifyValue(node, node.getName(), (v != null) ? v.getValue() : null, options, status);
		if (!status.isOk()) return null;
		return v;
	}

	/**
	 * A mismatch is reported only by adding to status; whether the write stops depends on the isOk
	 * check in getValue.
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
	{
		// dont validate if not set
		if (value == null) return;

		// dont validate if validation is disabled
		if (!options.isValidationEnabled()) return;

		// if the restriction is violated
		if ( ! RESTRICTION.isValid(value) )
		{
			// The added status carries the node, the attribute name, the rejected value and the
			// restriction's text.
			status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()) );
		}
		
	}
	
	/**
	 * Returns an insertion-ordered map; if DEST yields more than one value, a max-occurrence error
	 * is added and the map comes back without DEST.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> ret = new LinkedHashMap<String, String>();

		CommentedValues valuesDEST = DEST.getValues(node, options, status);
		if (!status.isOk()) return ret;
		if (valuesDEST != null && valuesDEST.size() > 0)
		{
			if (valuesDEST.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",1,node));
				return ret;
			}
			
			// Exactly one value remains at this point, so index 0 holds it.
			String vDEST = valuesDEST.getValues()[0];
			ret.put("DEST", vDEST); //$NON-NLS-1$
		}
		
		return ret;
	}
	
	//
	// default generic node reader implementation
	//
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		// MODULE-REF has no child elements, so no child gets a reader.
		return null;
	}

	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
			// Unknown attribute names get null.
			return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		Object ret=null;
		INode node;
		
		// see how name is set
		String name=null;
		// Without a NAME attribute the node is created with a null name.
		if(xmlNode.hasAttribute("NAME")){
			name=xmlNode.getAttribute("NAME");
		}
		
		try {
			// node type from the TYPE attribute, defaulting to TYPE
			String type = xmlNode.getAttribute("TYPE");
			if(type==null) type=TYPE;
			
			node=ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
			// check if node value is set
			if(node instanceof IValueNode){
				// see how value is set
				String value=null;
				// The VALUE attribute wins over element text, so <MODULE-REF
				// VALUE="/A">/B</MODULE-REF> yields "/A" before the hook runs.
				if(xmlNode.hasAttribute("VALUE")){
					value=xmlNode.getAttribute("VALUE");
				}else{
					value=xmlNode.getContent();
				}
				// hook for post processing
				value=lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value,options,status);
				// The hook may rewrite or clear the value, and a failure in the hook drops the
				// node.
				if(!status.isOk()){
					return null;
				}		
				// check if we have to set value
				if(value!=null){
					((IValueNode)node).setValue(value,1024,status);
					// If the hook returns null the node stays without a value; a value the node
					// rejects discards the node.
					if(!status.isOk()){
						return null;
					}
				}
			}	
		} catch (InvalidOperationException ex) {
			// Errors from node creation or setValue become status entries, and the element yields
			// null.
			status.addStatus(ex.getStatus());
			return null;
		}	
		ret=node;
		
		return ret;
	}


}
