/*
 * Reads and writes the REFERENCES wrapper element of a container definition. When reading,
 * startElement picks a child reader by local name from a map that holds the generated entries plus
 * whatever the customizing hook adds. When writing, write passes the parent through
 * getNodesFromParent and doWrite, which gather the output of five reference writers under one
 * REFERENCES tag. write rejects more than one occurrence. Any failing OperationStatus makes the
 * result null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class REFERENCES implements IGenericReader{

	/** INSTANCE OF THIS NODE */
	public  static final REFERENCES INSTANCE = new REFERENCES();
	public  static final String TAG = "REFERENCES";


	/** MAP OF SUPPORTED CHILDREN*/
	private static final Map<String,IGenericReader> s_children =  new HashMap<String,IGenericReader>(8);
	static{
		s_children.put("CHOICE-REFERENCE-PARAM-DEF", CHOICE_REFERENCE_PARAM_DEF.INSTANCE);
		s_children.put("FOREIGN-REFERENCE-PARAM-DEF", FOREIGN_REFERENCE_PARAM_DEF.INSTANCE);
		s_children.put("INSTANCE-REFERENCE-PARAM-DEF", INSTANCE_REFERENCE_PARAM_DEF.INSTANCE);
		s_children.put("REFERENCE-PARAM-DEF", REFERENCE_PARAM_DEF.INSTANCE);
		s_children.put("SYMBOLIC-NAME-REFERENCE-PARAM-DEF", SYMBOLIC_NAME_REFERENCE_PARAM_DEF.INSTANCE);
		// Runs after the five generated entries are in place, so whatever the hook puts into the
		// map is seen by startElement and getChildReaders. doWrite still calls only the five
		// generated writers.
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
	}

	/**
	 * Must not touch s_children, because INSTANCE is built before the static block fills the map.
	 */
	protected REFERENCES() { }

	/**
	 * Collects each non-empty doWrite result into a new Content. Since the node list only ever
	 * holds the parent, a normal run yields one entry or null.
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content back = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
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
		// Only one REFERENCES element is allowed per parent, so a longer result records the
		// violation with limit 1 and returns null.
		if (back!=null && back.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
			return null;
		}
		return back;
	}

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

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return true;
		
	}

	/**
	 * Each writer gets the same node, and their outputs are appended in this order. A failure
	 * after any writer drops the earlier outputs and returns null. Empty output becomes null, so
	 * write emits no bare REFERENCES tag.
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		int desiredIndex = -1;
		Content back = new Content(TAG, desiredIndex);
		Content content;

		content = CHOICE_REFERENCE_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = FOREIGN_REFERENCE_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = INSTANCE_REFERENCE_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = REFERENCE_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = SYMBOLIC_NAME_REFERENCE_PARAM_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);



		return back.isEmpty() ? null : back;

	}

	@Override
	public IGenericReader startElement(XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		// Returns null for a local name that neither the generated entries nor the hook
		// registered.
		return s_children.get(node.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the map that startElement reads.
		return new HashMap<String,IGenericReader>(s_children);
	}
}
