package model

/** Bus event: the VIP status check has finished; the save sheet restyles itself for it. */
class VipCheckFinishedEvent
