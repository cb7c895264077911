package com.iqiyi.android.dlna.sdk.controlpoint;

/**
 * Result codes passed to onResult; zero is success and each nonzero code names the first check
 * that rejected the JSON device description.
 */
public interface IAddDeviceByJsonListener {

     //the raw string is empty or null
     int ADD_RESULT_JSON_STRING_EMPTY = 1;
     //the string can not be parsed to a json object
     int ADD_RESULT_JSON_INVALID = 2;


     //the json could not be converted to an ssdp packet
     int ADD_RESULT_SSDP_PACKET_NULL = 3;
     //the device type does not match
     int ADD_RESULT_TYPE_MISMATCH = 4;
     //the packet is not from a root device
     int ADD_RESULT_SSDP_PACKET_IS_NOT_ROOT = 5;
     /**
      * Code 6 carries no description here; judge it by where it is returned.
      */
     int ADD_RESULT_IS_ROUTE = 6;
     //the device is not in the white list
     int ADD_RESULT_IS_NOT_IN_WHITE_LIST = 7;

     //the root node has not been created
     int ADD_RESULT_ROOT_NODE_NULL = 8;

     //an exception was thrown
     int ADD_RESULT_EXCEPTION = 9;

     //the device was not found in the local list
     int ADD_RESULT_DEVICE_NOT_FOUND = 10;

     //the device is not in the same local network
     int ADD_RESULT_DEVICE_NOT_IN_SAME_LAN = 11;

     //the location is null
     int ADD_RESULT_LOCATION_NULL = 12;


     /**
      * The location is present but could not be accepted as a usable address.
      */
     int ADD_RESULT_LOCATION_INVALID = 13;

     /**
      * Reading or parsing the location threw, unlike code 13 where parsing completed.
      */
     int ADD_RESULT_PARSE_LOCATION_EXCEPTION = 14;

     //the root device built from the location is null
     int ADD_RESULT_ROOT_DEVICE_NULL = 15;

     int ADD_RESULT_SUCCESS = 0;

     /**
      * Reports one of the codes above together with a text message.
      */
     void onResult(int result, String message);
}
