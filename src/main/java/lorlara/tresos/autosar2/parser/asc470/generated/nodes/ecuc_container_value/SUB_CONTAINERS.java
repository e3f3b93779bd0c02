package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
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

/**
 * SUB-CONTAINERS
 *    <sequence>
 *       <element name="ECUC-CONTAINER-VALUE"/>
 *    </sequence>
 */
@Customized
public class SUB_CONTAINERS implements IGenericReader
	{

// ---------------------------------- C'tor -------------------------------------

	/**
	 * hidden C'tor
	 */
	protected SUB_CONTAINERS() {}

// ------------------------- public static constants ----------------------------

	/** INSTANCE */
	public final static SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	/** TAG name in the current namespace */
	public final static String TAG = "SUB-CONTAINERS";

// -------------------------------- Writer --------------------------------------

	/**
	 * @param parent the parent node. Not null.
	 * @param options WriterOptions. Not null.
	 * @param status OperationStatus. Not null.
	 * @return Content or null
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
		{
		Content _this = null;

		// At most one node, the parent, comes back since shallWrite is always true.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (status.isOk() == false)
			return null;

		for (INode node : nodes)
			{
			Content childrenElement = doWrite(node, options, status);
			if (status.isOk() == false)
				return null;

			// A parent with no sub-containers yields no SUB-CONTAINERS element and null is
			// returned.
			if (childrenElement != null && childrenElement.isEmpty() == false)
				{
				if (_this == null)
					_this = new Content();
				_this.add(childrenElement);
				}
			}

		// check occurences of node
		if (_this != null && _this.length() > 1)
			{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
			}

		// This sort hook is taken from yet another package family, unlike the two sibling
		// wrappers; it may be handed null.
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE.sort(_this, options, status);
		}

	/**
	 * @return the parent node in a list if it shall be written, otherwise an empty list
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
		{
		List<INode> nodesToCheck = null;

		nodesToCheck = new ArrayList<INode>();

		nodesToCheck.add(parent);

		List<INode> nodes = new ArrayList<INode>();
		for (INode node : nodesToCheck)
			{
			if (shallWrite(node, options, status) == true)
				nodes.add(node);

			if (status.isOk() == false)
				break;
			}

		return nodes;
		}

	/**
	 * @return true if this node shall be written; always true here.
	 */
	@SuppressWarnings("unused")
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
		{
		return true;
		}

	/**
	 * @param node the node to write
	 * @param options WriterOptions. Not null.
	 * @param status OperationStatus. Can't be null.
	 * @return  Content of this node or null
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
		{
		// All nested container values come from one call to ECUC_CONTAINER_VALUE.write for this
		// node.
		Content _this = new Content(TAG, -1);
		Content childNode = null;

		// process Element ECUC-CONTAINER-VALUE
		childNode = ECUC_CONTAINER_VALUE.write(node, options, status);
		if (status.isOk() == false)
			return null;
		_this.add(childNode);

		// Empty results become null so no empty tag is written.
		return _this.isEmpty() ? null : _this;
		}

// -------------------------------- IGenericReader ---------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		// An unknown child tag yields null from the map.
		return s_children.get(xmlNode.getLocalName());
		}

	/** {@inheritDoc} */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		return null;
		}

	/**
	 * @return a copy of the child readers by tag name
	 */
	public Map<String, IGenericReader> getChildReaders()
		{
		// A copy protects the shared static map from callers.
		return new HashMap<>(s_children);
		}

// ---------------------------------------------------------------------------------

	private final static Map<String, IGenericReader> s_children;

	static
		{
		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
		}
	}
