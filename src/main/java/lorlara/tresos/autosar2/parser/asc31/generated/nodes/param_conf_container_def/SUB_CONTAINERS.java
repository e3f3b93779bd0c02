/*
 * Reads and writes the SUB-CONTAINERS wrapper element of a container definition. When reading,
 * startElement maps each child's local name to one of two readers. When writing, write sends the
 * parent through getNodesFromParent and doWrite, which wraps the output of the choice-container
 * and param-conf-container writers under one SUB-CONTAINERS tag. write allows one occurrence. A
 * failing OperationStatus at any step yields null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.sub_containers.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.sub_containers.PARAM_CONF_CONTAINER_DEF;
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

public class SUB_CONTAINERS implements IGenericReader{

	/** INSTANCE OF THIS NODE */
	public  static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
	public  static final String TAG = "SUB-CONTAINERS";


	/** MAP OF SUPPORTED CHILDREN*/
	private static final Map<String,IGenericReader> s_children =  new HashMap<String,IGenericReader>(2);
	static{
		// Only these two local names are recognized. Any other child element gets null from
		// startElement.
		s_children.put("CHOICE-CONTAINER-DEF", CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	/**
	 * Must not use s_children, since INSTANCE is created before the map is initialized.
	 */
	protected SUB_CONTAINERS() { }

	/**
	 * Returns null when no output is produced, when the status fails, or when the result has more
	 * than one entry. That last case is reported as a max-occurrence violation with limit 1
	 * against parent.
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

	/**
	 * Always true, so the parent is always the single candidate for writing.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return true;
		
	}

	/**
	 * Choice containers are written before param-conf containers, which fixes their order inside
	 * the wrapper. A failing status after either writer returns null and discards the wrapper.
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		int desiredIndex = -1;
		Content back = new Content(TAG, desiredIndex);
		Content content;

		content = CHOICE_CONTAINER_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);
		content = PARAM_CONF_CONTAINER_DEF.write(node,options,status);
		if ( !status.isOk() ) {
			return null;
		}
		back.add(content);



		return back.isEmpty() ? null : back;

	}

	@Override
	public IGenericReader startElement(XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		// The lookup uses the local name only, so the element's namespace prefix does not affect
		// which reader is chosen.
		return s_children.get(node.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// The copy shields the static map from changes made by callers.
		return new HashMap<String,IGenericReader>(s_children);
	}
}
