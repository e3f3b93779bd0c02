// Stand-in for the host tool's ImplConfigClassAttribute: the implementation configuration classes
// of a definition - per kind (value, multiplicity) which configuration class applies in which
// configuration variant.
package lorlara.tresos.datamodel2.asc.attribute;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lorlara.tresos.datamodel2.data.attribute.AbstractAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public class ImplConfigClassAttribute extends AbstractAttribute {

	public static final String NAME = IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS;
	/** The attribute type under which the factory makes this attribute. */
	public static final String TYPE = "IMPLEMENTATIONCONFIGCLASS";

	/** The configuration variants (spec spelling). */
	public enum ConfigVariant {
		VariantPreCompile, VariantLinkTime, VariantPostBuild, VariantPostBuildLoadable, VariantPostBuildSelectable;

		/** The variants spelled by the strings (spec spelling); unknown strings are left out. */
		public static ConfigVariant[] getFromStrings(String[] strings) {
			List<ConfigVariant> result = new ArrayList<ConfigVariant>();
			if (strings != null) {
				for (String s : strings) {
					for (ConfigVariant v : values()) {
						if (v.name().equals(s)) {
							result.add(v);
						}
					}
				}
			}
			return result.toArray(new ConfigVariant[result.size()]);
		}
	}

	/** The configuration classes (spec spelling). */
	public enum ConfigClass {
		PreCompile, Link, PostBuild, PublishedInformation;

		/** What a class applies to: the value, the multiplicity or both. */
		public enum TYPE {
			VALUE, MULTIPLICITY, BOTH
		}
	}

	private Map<ConfigClass.TYPE, Map<ConfigVariant, ConfigClass>> pairs = new EnumMap<ConfigClass.TYPE, Map<ConfigVariant, ConfigClass>>(ConfigClass.TYPE.class);

	public ImplConfigClassAttribute(String name) {
		super(name, TYPE, false);
	}

	/**
	 * Maps the variant to the class for the given kind; returns the class the variant had before
	 * (null if none), which is kept when it differs (the caller reports the duplicate).
	 */
	public ConfigClass addClassAndVariant(ConfigVariant variant, ConfigClass configClass, ConfigClass.TYPE type, OperationStatus status) {
		Map<ConfigVariant, ConfigClass> map = pairs.get(type);
		if (map == null) {
			map = new EnumMap<ConfigVariant, ConfigClass>(ConfigVariant.class);
			pairs.put(type, map);
		}
		ConfigClass existing = map.get(variant);
		if (existing == null) {
			map.put(variant, configClass);
		}
		return existing;
	}

	/** The variant to class pairs of a kind. */
	public Map<ConfigVariant, ConfigClass> getValuePairs(ConfigClass.TYPE type) {
		Map<ConfigVariant, ConfigClass> map = pairs.get(type);
		return map == null ? new EnumMap<ConfigVariant, ConfigClass>(ConfigVariant.class) : new EnumMap<ConfigVariant, ConfigClass>(map);
	}

	/** The kinds that have pairs. */
	public Set<ConfigClass.TYPE> getTypes() {
		return new LinkedHashSet<ConfigClass.TYPE>(pairs.keySet());
	}

	/** All variants that have a class. */
	public Set<ConfigVariant> getVariants() {
		Set<ConfigVariant> variants = new LinkedHashSet<ConfigVariant>();
		for (Map<ConfigVariant, ConfigClass> map : pairs.values()) {
			variants.addAll(map.keySet());
		}
		return variants;
	}

	/** Takes over the pairs of the other attribute that this one does not have yet. */
	public void merge(ImplConfigClassAttribute other, OperationStatus status) {
		for (Map.Entry<ConfigClass.TYPE, Map<ConfigVariant, ConfigClass>> e : other.pairs.entrySet()) {
			for (Map.Entry<ConfigVariant, ConfigClass> pair : e.getValue().entrySet()) {
				addClassAndVariant(pair.getKey(), pair.getValue(), e.getKey(), status);
			}
		}
	}

	/** One value per pair: "TYPE:Variant:Class". */
	@Override
	public String[] getValues(INode node) {
		List<String> values = new ArrayList<String>();
		for (Map.Entry<ConfigClass.TYPE, Map<ConfigVariant, ConfigClass>> e : pairs.entrySet()) {
			for (Map.Entry<ConfigVariant, ConfigClass> pair : e.getValue().entrySet()) {
				values.add(e.getKey() + ":" + pair.getKey() + ":" + pair.getValue());
			}
		}
		return values.toArray(new String[values.size()]);
	}

	@Override
	public Object clone() {
		ImplConfigClassAttribute copy = (ImplConfigClassAttribute) super.clone();
		copy.pairs = new EnumMap<ConfigClass.TYPE, Map<ConfigVariant, ConfigClass>>(ConfigClass.TYPE.class);
		copy.merge(this, null);
		return copy;
	}
}
