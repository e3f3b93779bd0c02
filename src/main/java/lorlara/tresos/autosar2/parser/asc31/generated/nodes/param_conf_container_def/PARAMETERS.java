/*
 * Reads and writes the PARAMETERS wrapper element of a container definition. When reading,
 * startElement hands each child element to the reader registered under its local name in
 * s_children, and endElement yields nothing for the wrapper itself. When writing, write takes the
 * nodes from getNodesFromParent, which is only ever the parent because shallWrite accepts every
 * node. doWrite collects the output of twelve child writers under one PARAMETERS tag, and write
 * allows only one occurrence. The shared OperationStatus is checked after every step, and any
 * failure makes the result null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.DERIVED_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.DERIVED_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.DERIVED_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.DERIVED_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.DERIVED_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters.STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PARAMETERS implements IGenericReader{

	/** INSTANCE OF THIS NODE */
	public  static final PARAMETERS INSTANCE = new PARAMETERS();
	/**
	 * Serves both as the element name of the wrapper built in doWrite and as the element named in
	 * the max-occurrence error raised by write.
	 */
	public  static final String TAG = "PARAMETERS";


	/** MAP OF SUPPORTED CHILDREN*/
	private static final Map<String,IGenericReader> s_children =  new HashMap<String,IGenericReader>(16);
	static{
		// Keys are the XML local names that startElement matches exactly and case-sensitively, so
		// any other child name finds no reader.
		s_children.put("BOOLEAN-PARAM-DEF", BOOLEAN_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-BOOLEAN-PARAM-DEF", DERIVED_BOOLEAN_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-ENUMERATION-PARAM-DEF", DERIVED_ENUMERATION_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-FLOAT-PARAM-DEF", DERIVED_FLOAT_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-INTEGER-PARAM-DEF", DERIVED_INTEGER_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-STRING-PARAM-DEF", DERIVED_STRING_PARAM_DEF.INSTANCE);
		s_children.put("ENUMERATION-PARAM-DEF", ENUMERATION_PARAM_DEF.INSTANCE);
		s_children.put("FLOAT-PARAM-DEF", FLOAT_PARAM_DEF.INSTANCE);
		s_children.put("FUNCTION-NAME-DEF", FUNCTION_NAME_DEF.INSTANCE);
		s_children.put("INTEGER-PARAM-DEF", INTEGER_PARAM_DEF.INSTANCE);
		s_children.put("LINKER-SYMBOL-DEF", LINKER_SYMBOL_DEF.INSTANCE);
		s_children.put("STRING-PARAM-DEF", STRING_PARAM_DEF.INSTANCE);
	}

	/**
	 * Runs while INSTANCE is created, which happens before s_children is filled because static
	 * fields initialize in textual order, so it must not read the map.
	 */
	protected PARAMETERS() { }

	/**
	 * Returns null when nothing is written, when any step fails, or when there are too many
	 * occurrences. Example: the node list is [parent], doWrite returns one PARAMETERS Content,
	 * back receives that one entry and is returned. A null or empty doWrite result leaves back
	 * null.
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content back = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Stops before writing if choosing the nodes already failed.
		if ( !status.isOk() ) {
			return null;
		}
		for (INode node: nodes) {
			Content content = doWrite(node, options, status);
			if ( !status.isOk() ) {
				return null;
			}
			if (content!=null && !content.isEmpty()) {
				if (back==null) {
					back = new Content();
				}
				back.add(content);
			}
		}
		// The element may occur at most once under its parent, so a longer result is reported with
		// limit 1 against parent and is dropped as a whole.
		if (back!=null && back.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
			return null;
		}
		return back;
	}

	/**
	 * Iterates over a one-element array holding the parent, so the list has zero or one node. It
	 * returns early with what it holds if the status fails.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> back = new ArrayList<INode>();
		for ( INode node: new INode[]{ parent } ) {
			if ( shallWrite(node,options,status) ) {
				back.add(node);
			}
			if ( !status.isOk() ) {
				return back;
			}
		}
		return back;
	}

	/**
	 * Accepts every node and leaves status untouched, so getNodesFromParent keeps the parent.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return true;
		
	}

	/**
	 * Every child writer receives the same container node and decides for itself what to emit.
	 * Outputs are added in the fixed order below, which sets the order of the child elements. A
	 * failing status after any call returns null and discards what the earlier writers produced.
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		int desiredIndex = -1;
		Content back = new Content(TAG, desiredIndex);
		Content content;

		content = BOOLEAN_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = DERIVED_BOOLEAN_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = DERIVED_ENUMERATION_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = DERIVED_FLOAT_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = DERIVED_INTEGER_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = DERIVED_STRING_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = ENUMERATION_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = FLOAT_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = FUNCTION_NAME_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = INTEGER_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = LINKER_SYMBOL_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = STRING_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);



		// Null instead of an empty wrapper means write adds nothing for a container that has no
		// parameters.
		return back.isEmpty() ? null : back;

	}

	@Override
	public IGenericReader startElement(XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		// Returns the reader for the element's local name. A name missing from s_children gets
		// null, as HashMap.get returns for absent keys.
		return s_children.get(node.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		// Produces no value for the wrapper element itself.
		return null;
	}

	/**
	 * Returns a copy, so callers may change the returned map without altering the lookups in
	 * startElement. The reader objects themselves are shared, not copied.
	 */
	public Map<String,IGenericReader> getChildReaders() {
		return new HashMap<String,IGenericReader>(s_children);
	}
}
