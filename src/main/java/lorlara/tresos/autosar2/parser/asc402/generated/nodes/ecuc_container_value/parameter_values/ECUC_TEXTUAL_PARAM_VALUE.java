package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc402.generated.values.ecuc_textual_param_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DO NOT EDIT this class.
 */
@Customized
public class ECUC_TEXTUAL_PARAM_VALUE implements 
						IGenericReader, 
						IXSDAttributeContainer {
	/** TAG = ECUC-TEXTUAL-PARAM-VALUE */
	public final static ECUC_TEXTUAL_PARAM_VALUE INSTANCE = 
		new ECUC_TEXTUAL_PARAM_VALUE(); 

	protected ECUC_TEXTUAL_PARAM_VALUE() {
	}

	/* XML name           */
	public static final String TAG = "ECUC-TEXTUAL-PARAM-VALUE";

	/* XML attribute and child readers */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader>      s_children;

	/* Classes and Types */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;
	public static final String TYPE = "STRING";
	
	static {
		s_attributes = new HashMap<String,IXSDAttributeReader>(2);

		/* Attributes */
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT );

		s_children = new HashMap<String,IGenericReader>(8);

		/* Elements */
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT );
	}


	/**
	 * convenience write method, all parameters choices are 
	 * gathered from parent
	 *  
	 * @param parent
	 * @param options
	 * @param status
	 * @return Content | null
	 */	
	public static Content write(INode parent, 
			WriterOptions options, OperationStatus status) {		
		Content returnValue = null;
		List<INode> children = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for ( INode child : children ) {
			Content cntThis = doWrite(child, options, status);
			if (!status.isOk()) return null;
			if ( cntThis == null || cntThis.isEmpty() ) {
				continue;
			} else {
				if ( returnValue == null ) returnValue = new Content();
				returnValue.add(cntThis);
			}
		}
		return returnValue;
	}

	/**
	 * get the write relevant child nodes from the given parent
	 *  
	 * @param parent
	 * @param options
	 * @return List<INode>
	 */
	public static List<INode> getNodesFromParent(INode parent, 
			WriterOptions options, OperationStatus status) {
		//get the desired children
		List<INode> children = new ArrayList<INode>();
		for ( INode node : 
				Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status) ) {		
			if (!status.isOk()) return children;
			//additional absolute conditions that prevent writing the node
			if (!options.shouldBeWritten(node)) continue;
			//collect children of list nodes
			if ( node instanceof ListDataNode || node instanceof ListSchemaNode ) {
				children.addAll( getNodesFromParent(node, options, status) );
				if (!status.isOk()) return children;
				continue;
			}
			//relative condition to write the node
			if ( shallWrite(node, options, status) ) {
				children.add(node);
			}
			if (!status.isOk()) return children;
		}
		return children;
	}
	
	
	/**
	 * Decides whether the given node is written as this element.
	 * 
	 * @return boolean - yes/no
	 */
	public static boolean shallWrite(INode node,		
			WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.
		          shallWrite(node, VariableDataNode.class, TYPE, options, status);
	}	

	
	/**
	 * write this node
	 * 
	 * All child objects have to be written in the same order as 
	 * found in the Schema.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return Content | null if not written
	 */
	public static Content doWrite(INode node,		
			WriterOptions options, OperationStatus status) {		
		int desiredIdx = Helper.getDesiredIndex(node);
		
 		//create output content
		Content cntCurrent = new Content(TAG, desiredIdx);

		//write sub elements
		cntCurrent.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) return null;
		cntCurrent.add(IS_AUTO_VALUE.write(node, options, status));
		if (!status.isOk()) return null;
		cntCurrent.add(VARIATION_POINT.write(node, options, status));
		if (!status.isOk()) return null;
		cntCurrent.add(VALUE.write(node, options, status));
		if (!status.isOk()) return null;
		return cntCurrent.isEmpty() ? null : cntCurrent;
	}	

	
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement(
			XMLNode 				currentNode,
			AbstractReaderOptions 	options, 
			OperationStatus 		status) {

		return s_children.get(currentNode.getLocalName()); 
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(
			String 					attrName,
			XMLNode 				currentNode,
			AbstractReaderOptions 	options, 
			OperationStatus 		status) {
		return s_attributes.get(attrName);
	}

	/**
	 * create and return a new node.
	 */
	public Object endElement(
			IXMLParser 				parser,
			XMLNode 				currentNode,
			AbstractReaderOptions 	options, 
			OperationStatus 		status) {

		Object ret = null;
		INode node;

		String name = null;
		if ( currentNode.hasAttribute("NAME") ) {
			name = currentNode.getAttribute("NAME");
		}
		try {
			String type = currentNode.getAttribute("TYPE");
			if ( type == null ) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type );
			if ( node instanceof IValueNode ) {
				String value = null;
				if ( currentNode.hasAttribute( "VALUE" ) ) {
					value = currentNode.getAttribute( "VALUE" );
				}
				if ( value != null ) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException op ) {
			status.addStatus(op.getStatus());
			return null;
		}
		ret = node;
		ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.endElement(ret, currentNode, options, status);

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
