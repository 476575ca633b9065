{"Global_001":[{"adChannel":"admob","priority":1,"playCount":2},{"adChannel":"facebook","priority":0,"playCount":2},{"adChannel":"unityad","priority":2,"playCount":2}]}
