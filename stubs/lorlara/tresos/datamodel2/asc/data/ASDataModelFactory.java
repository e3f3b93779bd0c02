// Stand-in for the host tool's ASDataModelFactory: makes the nodes, attributes and path pointers
// of AUTOSAR models and declares which attributes AUTOSAR nodes take.
package lorlara.tresos.datamodel2.asc.data;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.VariantAttribute;
import lorlara.tresos.datamodel2.asc.path.ASPathDataOfSchemaPathPointer;
import lorlara.tresos.datamodel2.asc.path.ASPathPointer;
import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.AttributeProperties;
import lorlara.tresos.datamodel2.data.attribute.BoundAttribute;
import lorlara.tresos.datamodel2.data.attribute.EcucCondAttribute;
import lorlara.tresos.datamodel2.data.attribute.EcucValidCondAttribute;
import lorlara.tresos.datamodel2.data.attribute.GenericAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.MatchAttribute;
import lorlara.tresos.datamodel2.data.attribute.MultiTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.attribute.RangeCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.RegexCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.data.node.XPathPointer;
import lorlara.tresos.datamodel2.data.node.types.BooleanSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.FloatSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.StringSchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class ASDataModelFactory implements IDataModelFactory, IAutosarConstants {

	public static final ASDataModelFactory INSTANCE = new ASDataModelFactory();

	/** Attribute type of the ADMIN-DATA attribute (XML content). */
	public static final String ATTRIBUTE_TYPE_ADMIN_DATA = "ADMIN-DATA";
	/** Attribute type of the allowed contexts of an instance reference. */
	public static final String ATTRIBUTE_TYPE_IREF_CONTEXT = "IRefCtxt";

	/** What a definition declares for its data nodes: these are data attributes of schema nodes. */
	private static final Set<String> DATA_ATTRIBUTES = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
			ATTR_DEFAULT, ATTR_ENABLE, ATTR_MIN, ATTR_MAX, ATTR_RANGE, ATTR_INVALID, ATTR_WARNING, ATTR_EDITABLE,
			ATTR_READONLY, ATTR_VISIBLE, ATTR_TOOLTIP, ATTR_REF, ATTR_DESTINATION_CONTEXT)));

	/** Multiplicities: a schema node turns them into a list around it, only data nodes keep them. */
	private static final Set<String> MULTIPLICITIES = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
			ATTR_LOWER_MULTI, ATTR_UPPER_MULTI)));

	/** Attributes that may hold several values. */
	private static final Set<String> ARRAY_ATTRIBUTES = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
			ATTR_DESC, ATTR_LONGNAME, ATTR_RANGE, ATTR_REF, ATTR_AFFECTED, ATTR_DESTINATION_CONTEXT, "DESTINATION-URI",
			ATTR_IMPLEMENTATIONCONFIGCLASS, ATTR_IMPLEMENTATIONCONFIGVARIANT, ATTR_ORIGIN)));

	/** Prefix of attributes that only exist while a file is parsed. */
	private static final String TEMPORARY_PREFIX = "tmp_";

	protected ASDataModelFactory() {
	}

	@Override
	public INode createNode(String name, Class<? extends INode> nodeClass, String nodeType) throws InvalidOperationException {
		if (nodeClass == null || !AbstractNode.class.isAssignableFrom(nodeClass) || RootNode.class.isAssignableFrom(nodeClass)) {
			throw new InvalidOperationException(NodeErrors.cannotCreate(name, nodeClass, "no node class of this model"));
		}
		Class<? extends INode> concrete = nodeClass;
		if (AbstractVariableSchemaNode.class.equals(nodeClass)) {
			concrete = variableSchemaClass(nodeType);
		}
		if (Modifier.isAbstract(concrete.getModifiers())) {
			throw new InvalidOperationException(NodeErrors.cannotCreate(name, nodeClass, "abstract node class"));
		}
		try {
			Constructor<? extends INode> constructor = concrete.getConstructor(String.class, String.class, IDataModelFactory.class);
			return constructor.newInstance(name, nodeType, this);
		} catch (ReflectiveOperationException ex) {
			throw new InvalidOperationException(NodeErrors.cannotCreate(name, nodeClass, ex.toString()));
		}
	}

	/** A new node of the class without node type. */
	public INode createNode(String name, Class<? extends INode> nodeClass) throws InvalidOperationException {
		return createNode(name, nodeClass, null);
	}

	/** The parameter definition class for a node type (published-information "_LABEL" types alike). */
	private static Class<? extends AbstractVariableSchemaNode> variableSchemaClass(String nodeType) {
		String type = nodeType == null ? "" : nodeType;
		if (type.endsWith(LABEL_SUFFIX)) {
			type = type.substring(0, type.length() - LABEL_SUFFIX.length());
		}
		if (TYPE_BOOLEAN.equals(type)) {
			return BooleanSchemaNode.class;
		}
		if (TYPE_FLOAT.equals(type)) {
			return FloatSchemaNode.class;
		}
		return StringSchemaNode.class;
	}

	@Override
	public IAttribute createAttribute(String name, String[] values) throws InvalidOperationException {
		if (name == null) {
			throw new InvalidOperationException(NodeErrors.invalidValue(null, null, null, "attribute name"));
		}
		return new PassiveAttribute(name, values);
	}

	@Override
	public IAttribute createAttribute(String name, String attributeType) throws InvalidOperationException {
		if (name == null || attributeType == null) {
			throw new InvalidOperationException(NodeErrors.invalidValue(null, name, attributeType, "attribute name and type"));
		}
		switch (attributeType) {
		case ImplConfigClassAttribute.TYPE:
			return new ImplConfigClassAttribute(name);
		case TYPE_ATTR_VARIANT:
			return new VariantAttribute(name);
		case EcucCondAttribute.TYPE:
			return new EcucCondAttribute(name);
		case EcucValidCondAttribute.TYPE:
			return new EcucValidCondAttribute(name);
		case ATTRIBUTE_TYPE_ADMIN_DATA:
			return new GenericAttribute(name, attributeType);
		case ATTRIBUTE_TYPE_IREF_CONTEXT:
		case "MATCH":
			return new MatchAttribute(name, attributeType);
		case "BOUND":
			return new BoundAttribute(name, attributeType);
		case "XPath":
			return new XPathAttribute(name, attributeType);
		case TYPE_RANGE:
			return new RangeCheckAttribute(name, attributeType);
		case TYPE_REGEX:
			return new RegexCheckAttribute(name);
		case TYPE_MULTI:
			return new MultiTestAttribute(name);
		default:
			throw new InvalidOperationException(NodeErrors.invalidValue(null, name, attributeType, "attribute type"));
		}
	}

	@Override
	public PathPointer createPathPointer(String pathType, String path, INode contextNode, int flags, PathPointer.TargetModel targetModel)
			throws InvalidOperationException {
		String type = pathType == null ? PathPointer.TYPE_ASPATH : pathType;
		PathPointer pointer;
		if (PathPointer.TYPE_ASPATH.equals(type)) {
			pointer = new ASPathPointer(contextNode, contextNode, targetModel);
		} else if (PathPointer.TYPE_ASPATH_DATA_OF_SCHEMA.equals(type)) {
			pointer = new ASPathDataOfSchemaPathPointer(contextNode, contextNode, targetModel);
		} else if (PathPointer.TYPE_XPATH.equals(type)) {
			pointer = new XPathPointer(contextNode, contextNode, targetModel);
		} else if (PathPointer.TYPE_ASTYPED.equals(type)) {
			pointer = new TypePathPointer(contextNode, targetModel);
		} else {
			throw new InvalidOperationException(NodeErrors.invalidPath(path, "unknown path type " + pathType));
		}
		return path == null ? pointer : pointer.getPointer(path);
	}

	@Override
	public Class<? extends PathPointer> getPathPointerClass(String path) throws InvalidOperationException {
		String type = PathPointer.getType(path);
		if (PathPointer.TYPE_ASPATH.equals(type)) {
			return ASPathPointer.class;
		}
		if (PathPointer.TYPE_ASPATH_DATA_OF_SCHEMA.equals(type)) {
			return ASPathDataOfSchemaPathPointer.class;
		}
		if (PathPointer.TYPE_XPATH.equals(type)) {
			return XPathPointer.class;
		}
		if (PathPointer.TYPE_ASTYPED.equals(type)) {
			return TypePathPointer.class;
		}
		throw new InvalidOperationException(NodeErrors.invalidPath(path, "unknown path type " + type));
	}

	/** Schema node types that keep their multiplicities as attributes (top-level elements, multiple configuration containers). */
	private static final Set<String> TYPES_WITH_MULTIPLICITY = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
			TYPE_MODULE_DEF, TYPE_MULTI_CONFIG)));

	/**
	 * Schema nodes take the data attributes as data attributes only, and multiplicities only if
	 * their type keeps them (other definitions get a list around them instead); parser-only
	 * attributes are taken by no node.
	 */
	@Override
	public AttributeProperties getAttributeProperties(INode node, String name, boolean data) {
		if (name == null || name.startsWith(TEMPORARY_PREFIX)) {
			return null;
		}
		boolean schema = node instanceof ISchemaNode;
		if (data) {
			return schema && DATA_ATTRIBUTES.contains(name) ? new AttributeProperties(name, ARRAY_ATTRIBUTES.contains(name)) : null;
		}
		if (schema && (DATA_ATTRIBUTES.contains(name)
				|| (MULTIPLICITIES.contains(name) && !TYPES_WITH_MULTIPLICITY.contains(node.getNodeType())))) {
			return null;
		}
		return new AttributeProperties(name, ARRAY_ATTRIBUTES.contains(name));
	}

	@Override
	public Set<String> getDataAttributeNames(INode node) {
		return node instanceof ISchemaNode ? DATA_ATTRIBUTES : Collections.<String>emptySet();
	}

	/** An "ASTyped:" path names a meta-model type (e.g. RPortPrototype), which is no node of any model. */
	private static final class TypePathPointer extends PathPointer {

		TypePathPointer(INode contextNode, PathPointer.TargetModel targetModel) {
			super(contextNode, null, targetModel);
		}

		@Override
		public PathPointer getPointer(String path) {
			return this;
		}

		@Override
		public String getPath(INode node) throws InvalidOperationException {
			throw new InvalidOperationException(NodeErrors.invalidPath(null, "a type path leads to no node"));
		}
	}
}
