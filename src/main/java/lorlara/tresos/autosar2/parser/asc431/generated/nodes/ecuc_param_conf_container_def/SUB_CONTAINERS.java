package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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

/**
 *	<br>Type name: SUB-CONTAINERS (lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def)
 *
 *  <br><br>Content.
 * 
 *  <table border="1" cellpadding="3" cellspacing="1">
 *  	<tr>
 *  		<th>Sub-Element</th>
 *  		<th>Cardinality</th>
 *  	</tr>
 *  	<tr>
 *  		<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF}</td>
 *  		<td>0..*</td>
 *  	</tr>
 *  	<tr>
 *  		<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF}</td>
 *  		<td>0..*</td>
 *  	</tr>
 *  </table>
 *
 */
public class SUB_CONTAINERS implements IGenericReader
{

	// Singleton-Instanz
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	// Tag-Name
	public static final String TAG = "SUB-CONTAINERS";

	/**
	 * Dieser Konstruktor wird nur intern vom Singleton aufgerufen, 
	 * allen anderen ist er verboten.
	 */
	protected SUB_CONTAINERS()
	{
		super();
	}
	
	// Map mit allen Kind-Elementen
	private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
	
	/**
	 * Keys are XML local names; any element not listed here gets a null reader from startElement.
	 */
	static 
	{
		s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	/**
	 * Writes at most one SUB-CONTAINERS element for the parent; null when nothing is written or
	 * the status failed.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Content entsprechend holen
		Content ret = null;
		// Liste mit allen Elementen, die geschrieben werden muessen
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
		{
			return null;
		}

		// Komplette Liste abarbeiten
		for(INode node : nodes)
		{
			Content tmpRet = doWrite(node, options, status);
			if(!status.isOk())
			{
				return null;
			}
			if(tmpRet != null && !tmpRet.isEmpty())
			{
				if(ret == null)
				{
					ret = new Content();
				}
				ret.add(tmpRet);
			}
		}
		// More than one collected content means the single-occurrence rule was broken, so a status
		// is recorded and nothing is returned.
		if( ret != null 
			&& ret.length() > 1
		)
		{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
				return null;
		}
		
		return ret;
	}

	/**
	 * Collects the nodes that shall be written for the given parent.
	 *
	 * @return a collection with all nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// Neue ArrayList bauen (kann dann leer bleiben)
		List<INode> ret = new ArrayList<>();

		// The parent itself is the only candidate, so the list holds at most one node and the
		// parent's children are not walked.
		INode[] children = new INode[]{parent};
		
		// Alle Kinder abarbeiten und einfuegen
		int count = children.length;
		for(int i = 0; i< count; i++)
		{
			// Element ein- oder doch lieber rausfuegen
			if(shallWrite(children[i], options, status))
			{
				ret.add(children[i]);
			}
			if(!status.isOk())
			{
				return ret;
			}
		}
		return ret;
	}

	/**
	 * Checks whether the given node shall be written.
	 *
	 * @return if the node be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Every candidate is accepted, so the returned list always holds the parent unless the
		// status failed.
		return true;
	}

	/**
	 * Builds the content for the given node.
	 *
	 * @return the writer content
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Element-Index
		int idx = -1;
		
		// ...und Content bauen
		Content ret = new Content(TAG, idx);

		// Choice containers are written before plain containers, which fixes their order in the
		// output.
		Content c;

		// Childs schreiben
		c = ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		// Failed child writes return null before this add, so only successful results are
		// collected.
		ret.add(c);

		// Childs schreiben
		c = ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// wenn leer: null
		return ret.isEmpty() ? null : ret;
	}	

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Unknown child tags return null, which the caller takes as having no reader for that
		// element.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}
	
	public Map<String,IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String,IGenericReader> (s_children);
	}
}
