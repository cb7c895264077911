/*
 * Gson deserializer that builds a Layer from a JSON object. It reads the shared layout fields
 * through LayoutElement, then an optional index and background, then an animations list, then
 * widgets chosen by each entry's "type" string. The class for "animation" widgets comes from the
 * static typeMap, which must hold it before any layer is parsed.
 */
package com.velreren.animation.layer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.velreren.animation.layer.model.Animation;
import com.velreren.animation.layer.model.Layer;
import com.velreren.animation.layer.model.LayoutElement;
import com.velreren.animation.layer.model.widget.FallingBodyWidget;
import com.velreren.animation.layer.model.widget.ImageWidget;
import com.velreren.animation.layer.model.widget.TextWidget;
import com.velreren.animation.layer.model.widget.Widget;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Parser
{
	/**
	 * Static map shared by every parse. Only the "animation" key is read.
	 */
	private static Map<String, Class<?>> typeMap = new HashMap<String, Class<?>>();

	/**
	 * Returns the live map itself, untyped.
	 */
	static Map getTypeMap()
	{
		return typeMap;
	}

	private static class LayerDeserializer implements JsonDeserializer<Layer>
	{
		@SuppressWarnings("unchecked")
		@Override
		public Layer deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException
		{
			// Throws ClassCastException if the layer JSON is not an object.
			JsonObject jsonObject = (JsonObject) json;
			LayoutElement layoutElement = context.deserialize(json, LayoutElement.class);
			Layer layer = new Layer(layoutElement);
			// Returns null when the key is absent, which leaves the Layer's own value unchanged. A
			// present but non-primitive value throws ClassCastException.
			JsonPrimitive indexElement = jsonObject.getAsJsonPrimitive("index");
			if (indexElement != null)
			{
				layer.setIndex(indexElement.getAsInt());
			}
			JsonPrimitive backgroundElement = jsonObject.getAsJsonPrimitive("background");
			if (backgroundElement != null)
			{
				layer.setBackground(backgroundElement.getAsString());
			}
			// A missing "animations" key deserializes to null, which is then set on the layer.
			List<Animation> animations = context.deserialize(
					jsonObject.get("animations"),
					new com.google.gson.reflect.TypeToken<List<Animation>>()
					{
					}.getType());
			layer.setAnimations(animations);
			// A fresh list is passed even when the "widgets" array is absent.
			List<Widget> widgets = new ArrayList<Widget>();
			layer.setWidgets(widgets);
			JsonArray array = jsonObject.getAsJsonArray("widgets");
			if (array != null)
			{
				for (int i = 0; i < array.size(); i++)
				{
					JsonObject obj = (JsonObject) array.get(i);
					JsonPrimitive element = obj.getAsJsonPrimitive("type");
					// Entries with no type or an unrecognised type match no branch and are skipped
					// without error.
					String type = (element != null ? element.getAsString() : null);
					if ("image".equals(type))
					{
						ImageWidget imageWidget = context
								.deserialize(obj, ImageWidget.class);
						widgets.add(imageWidget);
					} else if ("animation".equals(type))
					{
						// Needs a class registered under "animation" in typeMap.
						Class<?> clazz = (Class<?>) getTypeMap()
								.get("animation");
						Widget widget = context.deserialize(obj, clazz);
						widgets.add(widget);
					} else if ("text".equals(type))
					{
						TextWidget widget = context.deserialize(obj, TextWidget.class);
						widgets.add(widget);
					} else if ("fallingBody".equals(type))
					{
						// subWidgets are parsed separately as ImageWidgets and attached after the
						// widget's own fields.
						List images = context
								.deserialize(obj.get("subWidgets"),
										new com.google.gson.reflect.TypeToken<List<ImageWidget>>()
										{
										}.getType());
						FallingBodyWidget widget = context.deserialize(obj,
								FallingBodyWidget.class);
						widget.setImageResourceList(images);
						widgets.add(widget);
					}
				}
			}

			return layer;
		}
	}
}
