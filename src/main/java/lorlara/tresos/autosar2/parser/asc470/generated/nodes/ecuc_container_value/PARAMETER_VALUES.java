package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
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
 * PARAMETER-VALUES
 *    <sequence>
 *       <element name="ECUC-ADD-INFO-PARAM-VALUE"/>
 *       <element name="ECUC-NUMERICAL-PARAM-VALUE"/>
 *       <element name="ECUC-TEXTUAL-PARAM-VALUE"/>
 *    </sequence>
 */
@Customized
public class PARAMETER_VALUES implements IGenericReader
	{

// ---------------------------------- C'tor -------------------------------------

	/**
	 * hidden C'tor
	 */
	protected PARAMETER_VALUES() {}

// ------------------------- public static constants ----------------------------

	/** INSTANCE */
	public final static PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();

	/** TAG name in the current namespace */
	public final static String TAG = "PARAMETER-VALUES";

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

		// Returns at most one node, the parent itself, since shallWrite is always true here.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Every status check aborts with null so no partial content is written after an error.
		if (status.isOk() == false)
			return null;

		for (INode node : nodes)
			{
			Content childrenElement = doWrite(node, options, status);
			if (status.isOk() == false)
				return null;

			// Empty or null results are dropped, so a parent with no parameter values produces no
			// wrapper at all and null is returned.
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

		// Sorting is delegated to a hook from a different package family, so element order in the
		// output follows that hook rather than the read order here; _this may still be null when
		// passed.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE.sort(_this, options, status);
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
		// Children are added in ECUC-ADD-INFO, NUMERICAL, TEXTUAL order; changing the order of
		// these calls changes the XML sequence written.
		Content _this = new Content(TAG, -1);
		Content childNode = null;

		// process Element ECUC-ADD-INFO-PARAM-VALUE
		childNode = ECUC_ADD_INFO_PARAM_VALUE.write(node, options, status);
		if (status.isOk() == false)
			return null;
		_this.add(childNode);

		// process Element ECUC-NUMERICAL-PARAM-VALUE
		childNode = ECUC_NUMERICAL_PARAM_VALUE.write(node, options, status);
		if (status.isOk() == false)
			return null;
		_this.add(childNode);

		// process Element ECUC-TEXTUAL-PARAM-VALUE
		childNode = ECUC_TEXTUAL_PARAM_VALUE.write(node, options, status);
		if (status.isOk() == false)
			return null;
		_this.add(childNode);

		// Returning null instead of an empty tag keeps an empty PARAMETER-VALUES element out of
		// the output.
		return _this.isEmpty() ? null : _this;
		}

// -------------------------------- IGenericReader ---------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		// Unknown child tags map to null, which leaves them without a reader.
		return s_children.get(xmlNode.getLocalName());
		}

	/** {@inheritDoc} */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		// This wrapper builds no object of its own; its children carry the data.
		return null;
		}

	/**
	 * @return a copy of the child readers by tag name
	 */
	public Map<String, IGenericReader> getChildReaders()
		{
		// A copy is returned so callers cannot alter the shared static map.
		return new HashMap<>(s_children);
		}

// ---------------------------------------------------------------------------------

	private final static Map<String, IGenericReader> s_children;

	static
		{
		// The map is filled once in the static initializer and only read afterwards.
		s_children = new HashMap<String, IGenericReader>(4);

		s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
		}
	}
